/*
 * An end-to-end Robolectric test against LocalStand's canned server. It signs in, opens the
 * library, and goes through the search screen. Typing a query shows suggestions, and submitting it
 * returns to the library and sends the query to the materials request. Opening search again lists
 * that query under the history heading.
 */
package ui.searchhistory

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.library.ui.LibraryFragment
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shown
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shownTexts
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/**
 * Search: from the library's search field, a typed query lists the server's suggestions; a submitted
 * query is searched in the library and kept in the search history, which the search screen shows next time.
 */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryFragmentTest {

    /**
     * A raw down and up at (5, 5) gives the field the same events a finger tap would. The helper
     * then waits for the search screen to take the container.
     */
    private fun MainActivity.tapLibrarySearch() {
        val field = shown(window.decorView, EditText::class.java) { it.id == R.id.etSearch }.first()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) field.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
        waitUntil { supportFragmentManager.findFragmentById(R.id.container) is SearchHistoryFragment }
    }

    @Test
    fun typedQueryListsSuggestionsAndASubmittedOneIsSearchedAndRemembered() {
        // Each reply maps a method and path to a fixed JSON body, and use closes the stand after
        // the test. stand.targets records each request line together with its query string.
        LocalStand().use { stand ->
            stand.reply(
                "GET /search/api/v1/suggest",
                """{"data":{"query":"дроб","materials":[{"id":"31","type":"atomic_object","name":"Сложение дробей"}]}}"""
            )
            stand.reply("GET /cms/api/materials", """[{"id":31,"type":"AtomicObject","name":"Сложение дробей","content_type":"text"}]""")
            val main = stand.signInToMain()
            main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navLibrary
            waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) is LibraryFragment }
            main.tapLibrarySearch()

            val search = shown(main.window.decorView, SearchView::class.java).first()
            // With submit false, the query is only typed, which should trigger the suggest request
            // and show the suggestion under the results heading.
            search.setQuery("дроб", false)
            val screen = main.findViewById<View>(R.id.rvSearchHistory)
            waitUntil { "Сложение дробей" in shownTexts(screen) }
            assertTrue("Результаты поиска" in shownTexts(screen))
            assertTrue(stand.targets.any { it.startsWith("GET /search/api/v1/suggest?search=") })

            // With submit true, the query is searched. The library screen returns, and its
            // materials request must carry the percent-encoded query given here.
            search.setQuery("дроби", true)
            waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) is LibraryFragment }
            waitUntil { stand.targets.any { it.startsWith("GET /cms/api/materials?") && "search=%D0%B4%D1%80%D0%BE%D0%B1%D0%B8" in it } }
            waitUntil { "Сложение дробей" in shownTexts(main.findViewById(R.id.rvLibraryContent)) }

            main.tapLibrarySearch()
            waitUntil { "Недавние запросы" in shownTexts(main.findViewById(R.id.rvSearchHistory)) }
            // The first text after the heading must be the submitted query "дроби", not the typed
            // "дроб".
            assertEquals("дроби", shownTexts(main.findViewById(R.id.rvSearchHistory)).let { it[it.indexOf("Недавние запросы") + 1] })
        }
    }
}
