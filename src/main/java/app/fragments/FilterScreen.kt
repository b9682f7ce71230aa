/*
 * Supplies a screen that builds FiltersFragment, passing it the filter provider key string.
 */
package app.fragments

import app.filters3.FiltersFragment

class FilterScreen(filterProviderKey: String) :
    BaseFragmentScreen<FiltersFragment>({ FiltersFragment.newInstance(filterProviderKey) })
