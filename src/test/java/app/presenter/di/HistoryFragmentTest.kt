package app.presenter.di

import app.fragments.HistoryScreen
import app.fragments.LocalServer
import app.fragments.TabHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Viewed-materials history (job 23): the history screen asks for the user's viewed materials and lists them. */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {

    @Test
    fun historyListsTheViewedMaterials() {
        LocalServer().use { server ->
            server.reply("GET /cms/api/materials", """[{"id":31,"type":"atomic_object","name":"Сложение дробей"}]""")
            TabHost.signIn()
            val (_, fragment) = TabHost.open(HistoryScreen())
            val root = fragment.requireView()
            TabHost.waitUntil { "Сложение дробей" in TabHost.shownTexts(root) }

            val first = server.requests.first { it.startsWith("GET /cms/api/materials?") }
            assertTrue(first, "sort_by_view=true" in first && "page=1&" in first)
        }
    }
}
