package app.library.filter

import app.library.query.LibraryQueryBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.app.App
import ru.telralor.mes.library.filters.ui.adapter.params.MaterialType
import ru.telralor.mes.material_library.model.SortParams

/**
 * The library's filters: what the filter screens edit reaches the catalogue's request only once applied, and the
 * request's keys follow the chosen material type, sort and listing (catalogue, favourites, history).
 */
@RunWith(RobolectricTestRunner::class)
class LibraryFilterProviderTest {

    private val filters = LibraryFilterProvider(App.getAppComponent().provider)

    private fun request(mode: Int = 0): Map<String, Any> {
        val state = filters.prepareRequest(null).blockingGet().apply { this.mode = mode }
        return LibraryQueryBuilder.buildRequestParams(state, page = 2, userId = 7, isStudent = true)
    }

    @Test
    fun editsReachTheRequestOnlyWhenApplied() {
        filters.pushState()
        filters.setSubjectId(5)
        assertFalse("class_levels" in request())
        filters.bumpRevision()
        assertEquals("5", request()["class_levels"])

        // Leaving the filter screen without applying drops the edits.
        filters.pushState()
        filters.setSubjectId(6)
        filters.saveState()
        filters.bumpRevision()
        assertEquals("5", request()["class_levels"])

        // A class pick keeps the class and drops the themes page's choice.
        filters.setGenreId(2)
        filters.setSubjectId(6)
        filters.clearAll()
        filters.bumpRevision()
        assertEquals("5,6", request()["class_levels"])
        assertFalse("education_level_ids" in request())
    }

    @Test
    fun aFreshProviderReportsNoChanges() {
        // Nothing pushed yet, as when a filter screen asks before any level exists.
        assertFalse(filters.hasChanges())
    }

    @Test
    fun requestKeysFollowTheMaterialTypeSortAndListing() {
        filters.setFilterType(MaterialType.TEXTBOOK)
        filters.sortBy(SortParams.RATING, "desc")
        assertEquals(
            mapOf("page" to 2, "per_page" to 12L, "with_favorite_info" to true, "with_folders" to true, "with_rating" to true,
                "types" to "book", "sort_by" to "rating", "order" to "desc"),
            request()
        )
        // Favourites sort with the folder keys and the average rating; the history sorts by the views alone.
        assertEquals(listOf("favorite_student", "average_rating", "desc"), request(mode = 1).let { listOf(it["in_folder_types"], it["sort_column"], it["sort_direction"]) })
        assertEquals(
            mapOf("page" to 2, "per_page" to 12L, "with_favorite_info" to true, "with_folders" to true, "with_rating" to true,
                "sort_by_view" to true, "sort_column" to "average_rating", "sort_direction" to "desc"),
            request(mode = 5)
        )
    }
}
