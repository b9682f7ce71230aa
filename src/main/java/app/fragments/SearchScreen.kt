/*
 * Opens the search screen empty, under the request code that search results are delivered with.
 */
package app.fragments

import ui.searchhistory.SearchHistoryFragment

class SearchScreen : BaseFragmentScreen<SearchHistoryFragment>({ SearchHistoryFragment.newInstance(null, "search_request_code") })
