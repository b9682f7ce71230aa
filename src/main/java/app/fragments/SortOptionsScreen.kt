/*
 * Supplies a screen that builds MaterialsFragment, passing the favorites-filter flag straight
 * through.
 */
package app.fragments

import materials2.MaterialsFragment

class SortOptionsScreen(isFavoritesFilter: Boolean) :
    BaseFragmentScreen<MaterialsFragment>({ MaterialsFragment.newInstance(isFavoritesFilter) })
