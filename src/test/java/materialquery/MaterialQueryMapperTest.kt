/*
 * Checks how MaterialsRequest becomes server parameters. fromQuery reads the filter screen's map,
 * toQueryMap builds the library query and toFolderQueryMap builds the folder query, both as string
 * maps that leave unset fields out.
 */
package materialquery

import book.contributor.MaterialsRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import sort.SearchSort
import sort.SortDirection
import java.util.Locale

class MaterialQueryMapperTest {

    @Test
    fun libraryFilterParamsBecomeTheServerQuery() {
        // The map the library filter screen builds, read back into a request and sent to the API.
        val filterParams = mapOf<String, Any>(
            "page" to 2,
            "per_page" to 12L,
            "with_favorite_info" to true,
            "with_folders" to false,
            "with_rating" to true,
            "search" to "  #Алгебра # 7 КЛАСС#",
            "types" to "Book,AtomicObject",
            "subject_ids" to "3,7",
            "class_levels" to "5,6",
            "sort_column" to "rating",
            "sort_direction" to "desc"
        )

        // The search text is split on '#', trimmed and lower-cased, and its empty pieces are
        // dropped, so "  #Алгебра # 7 КЛАСС#" becomes tags "алгебра,7 класс" with no search key.
        // class_levels goes out as class_level_ids, the Int 2 and Long 12 become plain digits, and
        // booleans become "true" or "false".
        val query = MaterialsRequest().fromQuery(filterParams, true).toQueryMap()

        assertEquals(
            mapOf(
                "tags" to "алгебра,7 класс",
                "types" to "Book,AtomicObject",
                "subject_ids" to "3,7",
                "class_level_ids" to "5,6",
                "page" to "2",
                "per_page" to "12",
                "sort_direction" to "desc",
                "sort_column" to "rating",
                "with_rating" to "true",
                "with_favorite_info" to "true",
                "with_folders" to "false"
            ),
            query
        )
    }

    @Test
    fun folderQueryRenamesKeysAndLeavesOutWhatFoldersDoNotFilterBy() {
        // Of these fields only types, folderId and the sort reach the folder query; the user,
        // content type, game category and in-folder type are not sent.
        val request = MaterialsRequest(
            types = listOf("Book", "GameApp"),
            folderId = 42,
            userId = 5,
            contentType = "video",
            gameAppCategoryIds = listOf(1),
            inFolderTypes = "favorite",
            sortDirection = SortDirection.ASC,
            sortColumn = SearchSort.TITLE_SORT
        )

        // With no page or size given, page 1 and per_page 12 are filled in, and ASC and TITLE_SORT
        // go out as "asc" under order and "title_sort" under sort_by.
        assertEquals(
            mapOf(
                "aliases" to "Book,GameApp",
                "folder_ids" to "42",
                "page" to "1",
                "per_page" to "12",
                "order" to "asc",
                "sort_by" to "title_sort"
            ),
            request.toFolderQueryMap()
        )
    }

    @Test
    fun plainSearchIsSentAsTextAndUnsetFiltersAreNotSent() {
        // Text without '#' stays a plain search, and the null page and size are left out of both
        // maps.
        val request = MaterialsRequest(search = "Химия 8", page = null, perPage = null)

        assertEquals(mapOf("search" to "Химия 8"), request.toQueryMap())
        assertEquals(mapOf("search" to "Химия 8"), request.toFolderQueryMap())
    }

    @Test
    fun aSortColumnReachesTheServerUnderATurkishLocale() {
        // Case conversion of the letter i differs under a Turkish locale, so a locale-dependent
        // conversion would not give back "rating"; the finally restores the JVM default for later
        // tests.
        val before = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("tr-TR"))
        try {
            val query = MaterialsRequest().fromQuery(mapOf<String, Any>("sort_column" to "rating"), true).toQueryMap()
            assertEquals("rating", query["sort_column"])
        } finally {
            Locale.setDefault(before)
        }
    }
}
