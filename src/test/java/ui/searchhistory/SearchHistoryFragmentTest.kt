package ui.searchhistory

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.fragments.LocalServer
import app.fragments.SearchScreen
import app.fragments.TabHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R

/**
 * Search with suggestions (job 15): a typed query is sent to the suggestion API and its results are listed.
 * (Submitting a query also stores it in the Room history with a ThreeTen timestamp, which can't run here: the
 * threetenabp time-zone data, TZDB.dat from its AAR's assets, is not packaged for the tests.)
 */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryFragmentTest {

    @Test
    fun typedQueryListsTheServersSuggestions() {
        LocalServer().use { server ->
            server.reply(
                "GET /search/api/v1/suggest",
                """{"data":{"query":"дроб","materials":[{"id":"31","type":"atomic_object","name":"Сложение дробей"}]}}"""
            )
            TabHost.signIn()
            val (_, fragment) = TabHost.open(SearchScreen())
            val search = fragment.requireView().findViewById<SearchView>(R.id.etSearch)!!

            search.setQuery("дроб", false)
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvSearchHistory)!!
            // The suggestion rows' pictures go through Glide's generated module, which is missing here (see the
            // report), so the rows' texts are not bound: the section header and the rows' count are what shows.
            TabHost.waitUntil { list.adapter?.itemCount == 2 }
            assertTrue("Результаты поиска" in TabHost.shownTexts(list))
            assertTrue(server.requests.any { it.startsWith("GET /search/api/v1/suggest?search=") })
        }
    }
}
