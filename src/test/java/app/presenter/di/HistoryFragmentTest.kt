/*
 * Checks that the history row on the materials tab opens HistoryFragment, which lists the
 * materials from the stand's reply in the reply's order. The canned reply on the materials path
 * serves the history request. The test waits until the last title is shown, then checks the row
 * layout, the first row's texts and the query the screen sent.
 */
package app.presenter.di

import android.view.View
import android.widget.TextView
import app.fragments.TabHost.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.findRow
import ru.telralor.mes.main.ui.activity.openTab
import ru.telralor.mes.main.ui.activity.screen
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import valdalor.ValdaLorFragment

/**
 * Viewed-materials history: my materials' history row asks for the viewed materials and lists them in the
 * order given, one row each with its title, author and date under one another.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {

    @Test
    fun historyListsTheViewedMaterials() {
        // LocalStand is closed when the block ends, even when an assertion fails.
        LocalStand().use { stand ->
            stand.reply("GET /cms/api/materials", """[{"id":31,"type":"atomic_object","name":"Сложение дробей","author":"Орлова Ольга Николаевна",
                "updated_at":"2025-03-01T10:00:00.000Z"},{"id":32,"type":"atomic_object","name":"Делители","author":"Козлова Наталья Юрьевна"}]""")
            stand.onMainScreen("student") {
                openTab(R.id.navMaterials)
                screen<ValdaLorFragment>().requireView().findViewById<View>(R.id.historyItem).performClick()
                val history = screen<HistoryFragment>()
                // "Делители" is the last material in the reply, so once it is shown both rows are
                // bound.
                waitUntil { "Делители" in shownTexts(history.requireView()) }
                // The !! fails the test if either title has no row.
                val rows = listOf("Сложение дробей", "Делители").map { findRow(history.requireView(), it)!! }
                val list = rows[0].parent as View
                // The first row sits above the second, and the second ends within the list's
                // height, so neither row overlaps the other or is cut off below.
                assertTrue(rows[0].bottom <= rows[1].top && rows[1].bottom <= list.height)
                val (title, author, date) = listOf(R.id.tvTitle, R.id.tvAuthor, R.id.tvAddedInfo).map { rows[0].findViewById<TextView>(it) }
                // The author's full name "Орлова Ольга Николаевна" is shown as the surname plus
                // initials, "Орлова О.Н.". The date line is built from the reply's updated_at.
                assertEquals(listOf("Сложение дробей", "Орлова О.Н.", "Добавлено 01 мар. 2025"), listOf(title, author, date).map { it.text.toString() })
                assertTrue(title.bottom <= author.top && author.bottom <= date.top)

                val query = stand.queries.first { it.startsWith("GET /cms/api/materials?") }
                // The trailing "&" in "page=1&" means "page=10" would not match, and page is not
                // the query's last parameter.
                assertTrue(query, "sort_by_view=true" in query && "page=1&" in query)
            }
        }
    }
}
