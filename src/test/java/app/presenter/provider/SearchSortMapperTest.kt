/*
 * Checks that SearchSortMapper sorts an empty search by view count and any typed text by
 * relevance.
 */
package app.presenter.provider

import app.sort.SortType
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchSortMapperTest {

    @Test
    fun emptyQuerySortsByViewsAndTypedQueryByRelevance() {
        val mapper = SearchSortMapper()
        assertEquals(SortType.BY_VIEW_COUNT, mapper.toSortOrder(""))
        assertEquals(SortType.BY_RELEVANCE, mapper.toSortOrder("дроби"))
    }
}
