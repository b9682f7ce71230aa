/*
 * Supplies a screen that builds GameAppDetailedFragment for the material with the given id.
 */
package app.fragments

import app.detail.ui.GameAppDetailedFragment

class GameAppDetailedFragmentProvider(materialId: Long) :
    BaseFragmentScreen<GameAppDetailedFragment>({ GameAppDetailedFragment.newInstance(materialId) })
