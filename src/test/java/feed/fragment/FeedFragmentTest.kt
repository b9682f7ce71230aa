package feed.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.library.ui.PrefilteredLibraryFragment
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shown
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shownTexts
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/** Job 13: the feed tab lists its sections, and a section's "all" link opens its preset in the library. */
@RunWith(RobolectricTestRunner::class)
class FeedFragmentTest {

    @Test
    fun feedSectionsListTheirMaterialsAndOpenTheirPresetInTheLibrary() {
        LocalStand().use { stand ->
            stand.reply("GET /search/api/v2/materials", """{"data":[
                {"id":1204,"type":"AtomicObject","name":"Видеоурок: десятичные дроби","content_type":"video_lesson","view_count":530,"rating":4.9},
                {"id":1203,"type":"AtomicObject","name":"Правописание приставок","content_type":"text","view_count":95}]}""")
            val main = stand.signInToMain()
            val feed = main.findViewById<View>(R.id.container)
            waitUntil { "Популярное" in shownTexts(feed) }
            assertTrue(shownTexts(feed).containsAll(listOf("Новые материалы", "Видеоурок: десятичные дроби", "Правописание приставок")))
            assertTrue(stand.targets.any { it.startsWith("GET /search/api/v2/materials?") && "sort_by=view_count" in it })

            val newest = shown(feed, TextView::class.java) { it.text == "Новые материалы" }.single()
            (newest.parent as View).findViewById<View>(R.id.tvExpandSection).performClick()
            waitUntil {
                val screen = main.supportFragmentManager.findFragmentById(R.id.container)
                screen is PrefilteredLibraryFragment && "Правописание приставок" in shownTexts(screen.requireView())
            }
            val preset = main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
            assertEquals("Новые материалы", preset.findViewById<EditText>(R.id.etSearch).hint.toString())
            // The library asks for the section's materials with the section's sort, a page at a time.
            assertTrue(stand.targets.toString(), stand.targets.any { request ->
                request.startsWith("GET /search/api/v2/materials?") &&
                    listOf("sort_by=accepted_at", "order=desc", "page=1&", "per_page=12", "with_rating=true").all { it in request }
            })
        }
    }
}
