/*
 * Supplies a screen that builds AtomicDetailFragment for the material with the given id.
 */
package app.fragments

import app.detail.ui.AtomicDetailFragment

class AtomicDetailFragmentProvider(materialId: Long) :
    BaseFragmentScreen<AtomicDetailFragment>({ AtomicDetailFragment.newInstance(materialId) })
