/*
 * Picks BY_VIEW_COUNT only for an empty query; any other query, including one of only spaces,
 * picks BY_RELEVANCE.
 */
package app.presenter.provider

import app.sort.SortType

class SearchSortMapper {
    fun toSortOrder(query: String): SortType {
        return if (query.isEmpty()) {
            SortType.BY_VIEW_COUNT
        } else {
            SortType.BY_RELEVANCE
        }
    }
}
