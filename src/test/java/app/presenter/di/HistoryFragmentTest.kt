package app.presenter.di

import android.view.View
import app.fragments.TabHost.shownTexts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.openTab
import ru.telralor.mes.main.ui.activity.screen
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import valdalor.ValdaLorFragment

/** Viewed-materials history (job 23): my materials' history row asks for the viewed materials and lists them. */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {

    @Test
    fun historyListsTheViewedMaterials() {
        LocalStand().use { stand ->
            stand.reply("GET /cms/api/materials", """[{"id":31,"type":"atomic_object","name":"Сложение дробей"}]""")
            stand.onMainScreen("student") {
                openTab(R.id.navMaterials)
                screen<ValdaLorFragment>().requireView().findViewById<View>(R.id.historyItem).performClick()
                val history = screen<HistoryFragment>()
                waitUntil { "Сложение дробей" in shownTexts(history.requireView()) }

                val query = stand.queries.first { it.startsWith("GET /cms/api/materials?") }
                assertTrue(query, "sort_by_view=true" in query && "page=1&" in query)
            }
        }
    }
}
