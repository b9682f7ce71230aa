/*
 * Checks how feed sections map to the library's material-type filter and that each section's title
 * resource resolves to visible text; Robolectric supplies the app's resources for the title check.
 */
package app.feed.model

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.library.filters.ui.adapter.params.MaterialType

@RunWith(RobolectricTestRunner::class)
class FeedTypeTest {

    @Test
    fun singleTypeSectionsOpenTheLibraryFilteredByTheirMaterialType() {
        assertEquals(MaterialType.VIDEO_LESSONS, FeedType.VIDEO_LESSON.toFilterMaterialType())
        assertEquals(MaterialType.VIDEO, FeedType.VIDEO.toFilterMaterialType())
        assertEquals(MaterialType.APPS, FeedType.TOP_APPS.toFilterMaterialType())
        assertEquals(MaterialType.BOOK, FeedType.TOP_BOOKS.toFilterMaterialType())
        assertEquals(MaterialType.TEXTBOOK, FeedType.TOP_TEXTBOOK.toFilterMaterialType())
        assertEquals(MaterialType.MANUAL_BOOK, FeedType.MANUAL_BOOK.toFilterMaterialType())
    }

    @Test
    fun mixedSectionsSetNoMaterialTypeFilter() {
        // Sections that mix material kinds give null, so the library opens unfiltered; the enum
        // name is the failure message, which tells which section broke.
        listOf(FeedType.POPULAR, FeedType.HIGH_RATING, FeedType.NEW_MATERIALS, FeedType.TOP_BY_SUBJECT, FeedType.CHANNELS)
            .forEach { assertNull(it.name, it.toFilterMaterialType()) }
    }

    @Test
    fun everySectionHasATitle() {
        val context = RuntimeEnvironment.getApplication()
        // title is a string resource id, so getString throws for a missing one and isNotBlank
        // catches an empty one.
        FeedType.values().forEach { assertTrue(it.name, context.getString(it.title).isNotBlank()) }
    }
}
