/*
 * Runs the app against a local stand that answers every materials search with two fixed materials,
 * opens the library tab and checks the query strings the catalogue sends. The first test covers
 * paging, the sort dialog and a material type row. The second applies a class filter, then a
 * subject filter from the second class tab, then a theme loaded for that subject and level.
 * Helpers pick views that are on screen and wait on the request lines the stand records.
 */
package ru.telralor.mes.library.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shown
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shownTexts
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/** The library tab's catalogue with its material types, sort, paging and filters (classes, subjects, themes). */
@RunWith(RobolectricTestRunner::class)
class LibraryFragmentTest {

    /**
     * Reply body for every materials search: a book and a video, so the list has rows, and the
     * video name shows the list has loaded.
     */
    private val materials = """{"data":[
        {"id":1101,"type":"Book","name":"Математика. 5 класс","subject_id":1,"view_count":1500,"rating":4.67},
        {"id":1204,"type":"AtomicObject","name":"Видеоурок: десятичные дроби","content_type":"video","logical_type_id":54,"view_count":530}]}"""

    /**
     * Registers the search reply before signing in, so the first catalogue request is answered. It
     * signs in with the given subject list, switches the bottom navigation to the library, and
     * waits until the video row is shown.
     */
    private fun LocalStand.openLibrary(): MainActivity {
        reply("GET /search/api/v2/materials", materials)
        val main = signInToMain("""[{"id":1,"name":"Математика","education_level_ids":[1,2]},{"id":3,"name":"Физика","education_level_ids":[2,3]}]""")
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navLibrary
        waitUntil { main.findViewById<View>(R.id.rvLibraryContent)?.let { "Видеоурок: десятичные дроби" in shownTexts(it) } == true }
        return main
    }

    /**
     * Polls the stand's recorded requests for a materials search that holds every part; on timeout
     * it rethrows with all recorded targets so the failure shows what was sent. Parts end with &
     * where a prefix must not match a longer value, for example page=1& does not match page=12.
     */
    private fun LocalStand.waitForRequest(vararg parts: String) = try {
        waitUntil { targets.any { request -> request.startsWith("GET /search/api/v2/materials?") && parts.all { it in request } } }
    } catch (e: AssertionError) { throw AssertionError(targets.joinToString("\n")) }

    /** Taps the shown view [id] (screens left behind keep their views). */
    private fun MainActivity.tap(id: Int) = view(id).performClick()

    /**
     * Takes the first shown view with this id in the window, so a view with the same id on a
     * hidden screen is skipped.
     */
    private fun MainActivity.view(id: Int) = shown(window.decorView, View::class.java) { it.id == id }.first()

    /** The row of a list (its item view) that shows [text]. */
    private fun MainActivity.row(text: String): View =
        generateSequence<View>(shown(window.decorView, TextView::class.java) { it.text == text }.first()) { it.parent as? View }
            .first { it.parent is RecyclerView }

    @Test
    fun catalogueChangesWithItsSortAndMaterialTypeAndLoadsTheNextPage() {
        LocalStand().use { stand ->
            val main = stand.openLibrary()
            // The first page asks for page 1, 12 items per page, sorted by view count.
            stand.waitForRequest("page=1&", "per_page=12", "sort_by=view_count")

            val list = main.findViewById<RecyclerView>(R.id.rvLibraryContent)
            // Scrolling to the last row is what makes the list ask for page 2.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            stand.waitForRequest("page=2&")

            main.findViewById<View>(R.id.vSortButton).performClick()
            // The library fragment sits in the main container, and its sort dialog is added to its
            // child fragment manager under this tag.
            val library = main.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
            waitUntil { library.findFragmentByTag("MaterialsSortTypeSelectionFragment") != null }
            val sort = (library.findFragmentByTag("MaterialsSortTypeSelectionFragment") as DialogFragment).requireDialog()
            sort.findViewById<View>(R.id.rbSortByRating).performClick()
            // Choosing rating sends sort_by=rating with descending order, and the sort button then
            // shows the rating label.
            stand.waitForRequest("sort_by=rating", "order=desc")
            waitUntil { "По рейтингу" in shownTexts(main.findViewById(R.id.vSortButton)) }

            // Picking the Учебники type row adds aliases=book and keeps the rating sort chosen
            // before.
            main.row("Учебники").performClick()
            stand.waitForRequest("aliases=book&", "sort_by=rating")
        }
    }

    @Test
    fun filtersNarrowTheCatalogueByClassSubjectAndTheme() {
        LocalStand().use { stand ->
            stand.reply("GET /cms/api/thematic_frames", """[{"id":301,"title":"Дроби","type":"section","subject_id":1,"education_level_id":2,"theme_frames":[]}]""")
            val main = stand.openLibrary()
            main.findViewById<View>(R.id.vFilterButton).performClick()
            waitUntil { "Уровень изучения" in shownTexts(main.window.decorView) }
            // Class 5 from the first tab is sent as class_level_ids=5.
            main.row("5").performClick()
            main.tap(R.id.filtersApplyButton)
            stand.waitForRequest("class_level_ids=5&")

            // Themes are the other way to narrow it (choosing the tab starts the filters over).
            main.findViewById<View>(R.id.vFilterButton).performClick()
            waitUntil { "Уровень изучения" in shownTexts(main.window.decorView) }
            // The second tab lists class ranges; the 5 — 9 row is the one picked.
            main.findViewById<TabLayout>(R.id.tlClassesTabs).getTabAt(1)!!.select()
            waitUntil { "5 — 9" in shownTexts(main.window.decorView) }
            main.row("5 — 9").performClick()
            // The subjects entry is tapped only once it is enabled after the range was chosen.
            waitUntil { main.view(R.id.allSubjectsContainer).isEnabled }
            main.tap(R.id.allSubjectsContainer)
            waitUntil { "Физика" in shownTexts(main.window.decorView) }
            // Физика appearing means the subject list has loaded; Математика, id 1, is the subject
            // chosen.
            main.row("Математика").performClick()
            main.tap(R.id.filtersApplyButton)

            // The themes entry is waited on until enabled after the subject filter is applied.
            waitUntil { main.view(R.id.allThemesContainer).isEnabled }
            main.tap(R.id.allThemesContainer)
            waitUntil { "Дроби" in shownTexts(main.window.decorView) }
            // The theme list request carries subject 1 and education level 2, the same values the
            // final search sends.
            assertTrue(stand.targets.toString(), "GET /cms/api/thematic_frames?subject_id=1&education_level_id=2" in stand.targets)
            // The check area inside the theme row is clicked, not the row itself.
            main.row("Дроби").findViewById<View>(R.id.flTouchCheck).performClick()
            waitUntil { main.view(R.id.filtersApplyButton).isEnabled }
            main.tap(R.id.filtersApplyButton)
            // The first apply returns to the filter screen, seen from Дроби and the class tabs
            // being shown; the second apply sends the search.
            waitUntil { "Дроби" in shownTexts(main.window.decorView) && main.findViewById<View>(R.id.tlClassesTabs) != null }
            main.tap(R.id.filtersApplyButton)

            // The final search carries the subject, the education level and theme 301 together.
            stand.waitForRequest("subject_ids=1&", "education_level_ids=2&", "theme_frame_ids=301&")
        }
    }
}
