/*
 * Supplies a screen that builds SearchHistoryFragment from an optional key and a required request
 * code.
 */
package app.fragments

import ui.searchhistory.SearchHistoryFragment

class SearchResultsScreen(key: String?, requestCode: String) :
    BaseFragmentScreen<SearchHistoryFragment>({ SearchHistoryFragment.newInstance(key, requestCode) })
