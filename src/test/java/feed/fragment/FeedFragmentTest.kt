/*
 * Runs the feed tab against LocalStand, which answers with canned replies and records each request
 * in targets. Signing in lands on the feed, whose sections request materials and list them.
 * Tapping a section's "all" link or a card puts a PrefilteredLibraryFragment in the container, and
 * its search request carries only that preset's filters. The helpers walk the feed's RecyclerView
 * to find a section and return to the feed after each preset.
 */
package feed.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.library.ui.PrefilteredLibraryFragment
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shown
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shownTexts
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/**
 * The feed tab lists its sections, and a section's "all" link, a subject card and a channel card each open
 * their own preset in the library, with what that preset names only.
 */
@RunWith(RobolectricTestRunner::class)
class FeedFragmentTest {

    /** The feed's row titled [title], scrolled to. */
    private fun MainActivity.section(title: String): View {
        val feed = findViewById<RecyclerView>(R.id.recyclerView)
        var position = 0
        var row: View? = null
        // Each pass scrolls position to the top. If the row bound there lacks the title, the next
        // pass tries the following position. A null holder means layout has not caught up, so the
        // same position is tried again.
        waitUntil {
            (feed.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            val holder = feed.findViewHolderForAdapterPosition(position)
            // Matches any text shown within the row, so the title may sit in any of the row's
            // views.
            row = holder?.itemView?.takeIf { title in shownTexts(it) }
            if (row == null && holder != null) position++
            row != null
        }
        return row!!
    }

    /** Taps the card showing [text] in [row], back on the feed once its preset listed [listed]. */
    private fun MainActivity.openCard(stand: LocalStand, row: View, text: String, vararg listed: String): String {
        // Only requests made after this tap count, so an earlier search with the same parameters
        // cannot end the wait.
        val before = stand.targets.size
        // Starts at the TextView showing the card's text and climbs its parents to the first
        // clickable view, the card's tap target.
        generateSequence<View>(shown(row, TextView::class.java) { it.text == text }.first()) { it.parent as? View }.first { it.isClickable }.performClick()
        var request = ""
        waitUntil {
            // The wait ends once a materials search holding every listed part was sent and the
            // preset is the container's fragment. The request is returned so the caller can check
            // what it lacks.
            request = stand.targets.drop(before).firstOrNull { it.startsWith("GET /search/api/v2/materials?") && listed.all { part -> part in it } }.orEmpty()
            request.isNotEmpty() && supportFragmentManager.findFragmentById(R.id.container) is PrefilteredLibraryFragment
        }
        // Back returns to the feed, so the next section can be found in the same list.
        onBackPressedDispatcher.onBackPressed()
        waitUntil { supportFragmentManager.findFragmentById(R.id.container) is FeedFragment }
        return request
    }

    @Test
    fun feedSectionsListTheirMaterialsAndOpenTheirPresetInTheLibrary() {
        LocalStand().use { stand ->
            stand.reply("GET /search/api/v2/materials", """{"data":[
                {"id":1204,"type":"AtomicObject","name":"Видеоурок: десятичные дроби","content_type":"video","logical_type_id":54,"view_count":530,"rating":4.9},
                {"id":1203,"type":"AtomicObject","name":"Правописание приставок","content_type":"text","view_count":95}]}""")
            stand.reply("GET /api/publishing_houses", """[{"id":5,"name":"Просвещение","legal_entity":true}]""")
            val main = stand.signInToMain("""[{"id":1,"name":"Математика","education_level_ids":[1,2]}]""")
            val feed = main.findViewById<View>(R.id.container)
            // "Популярное" being shown marks the loaded feed; that section's search is the one
            // sent with sort_by=view_count.
            waitUntil { "Популярное" in shownTexts(feed) }
            assertTrue(shownTexts(feed).containsAll(listOf("Новые материалы", "Видеоурок: десятичные дроби", "Правописание приставок")))
            assertTrue(stand.targets.any { it.startsWith("GET /search/api/v2/materials?") && "sort_by=view_count" in it })

            // The expand link is looked up in this title's parent, so it belongs to the "Новые
            // материалы" section and not to another one.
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
            main.onBackPressedDispatcher.onBackPressed()
            waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) is FeedFragment }

            // A subject card lists that subject's materials, not the section's newest ones; a channel card that
            // channel's, not the subject's.
            val subject = main.openCard(stand, main.section("Лучшее по предмету"), "Математика", "subject_ids=1&")
            // The subject preset must drop the newest section's accepted_at sort, and the channel
            // preset must drop the subject filter: each card names its own filter only.
            assertFalse(subject, "accepted_at" in subject)
            val channel = main.openCard(stand, main.section("Каналы"), "Просвещение", "publishing_house_ids=5&")
            assertFalse(channel, "subject_ids" in channel)
        }
    }

    @Test
    fun aSectionThatFailedToLoadLoadsWhenTheFeedIsScrolledToItsEndAgain() {
        LocalStand().use { stand ->
            val materials = """{"data":[{"id":1203,"type":"AtomicObject","name":"Правописание приставок","content_type":"text","view_count":95}]}"""
            stand.reply("GET /search/api/v2/materials", materials)
            // The composed_document search answers 500, so the last section fails while the others
            // load.
            stand.reply("GET /search/api/v2/materials?aliases=composed_document&", "{}", 500)
            val main = stand.signInToMain()
            // The last section's request fails, and the feed shows its error.
            waitUntil { main.findViewById<View>(R.id.emptyDataViewContainer)?.isShown == true }
            assertTrue(stand.targets.any { "aliases=composed_document&" in it })

            // With the good reply in place, section() scrolls to the list's end and returns only
            // once the manual-book section's title is shown.
            stand.reply("GET /search/api/v2/materials?aliases=composed_document&", materials)
            main.section(main.getString(R.string.feed_type_manual_book))
        }
    }
}
