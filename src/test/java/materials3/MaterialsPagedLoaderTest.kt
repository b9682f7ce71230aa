/*
 * Checks that the history screen's materials list requests page after page, stops after the first
 * empty page and shows the items of the full pages.
 */
package materials3

import app.fragments.HistoryScreen
import app.fragments.TabHost
import androidx.recyclerview.widget.RecyclerView
import ru.telralor.mes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/** Paging of the materials lists (history, folders, library): page after page until a page comes back empty. */
@RunWith(RobolectricTestRunner::class)
class MaterialsPagedLoaderTest {

    @Test
    fun aListAsksForTheNextPagesAndStopsAtAnEmptyOne() {
        LocalStand().use { stand ->
            stand.reply("GET /cms/api/materials", "[]")
            stand.reply("GET /cms/api/materials?page=1&", """[{"id":31,"type":"atomic_object","name":"Сложение дробей"}]""")
            stand.reply("GET /cms/api/materials?page=2&", """[{"id":32,"type":"atomic_object","name":"Вычитание дробей"}]""")
            TabHost.signIn()
            val (_, history) = TabHost.open(HistoryScreen())

            // Reads the page number of each materials request in the order sent, e.g. 2 from
            // "?page=2&".
            val pages = { stand.queries.filter { it.startsWith("GET /cms/api/materials?") }.map { Regex("[?&]page=(\\d+)").find(it)!!.groupValues[1].toInt() } }
            waitUntil { 3 in pages() }
            // The pause gives time for a further page request, if one followed page 3, to be
            // recorded before the exact list is compared.
            Thread.sleep(300)
            val list = history.requireView().findViewById<RecyclerView>(R.id.rvMaterials)
            // Pages 1 and 2 held one material each, and page 3 must have come back empty for the
            // loading to stop.
            waitUntil { list.adapter?.itemCount == 2 }
            assertEquals(listOf(1, 2, 3), pages())
        }
    }
}
