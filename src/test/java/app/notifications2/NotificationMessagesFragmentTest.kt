/*
 * Drives the message carousel end to end against a LocalStand that serves the messages and records
 * the status each button posts.
 */
package app.notifications2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.profile.ui.ProfileTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/**
 * After the sign-in, the main screen asks the server's messages; they show one a page in the carousel, whose
 * buttons record each one as skipped or not to be shown again, and the carousel closes after the last.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationMessagesFragmentTest {

    @Test
    fun serverMessagesShowOneAPageAndAreMarkedAsTheUserChooses() {
        // use closes the stand when the block ends, whether it fails or not.
        LocalStand().use { stand ->
            stand.reply("GET /msg/api/v1/messages", """[
                {"message_id":1,"message_type_id":1,"name":"a","data":{"title":"Добро пожаловать","body":"Учебники вашего класса в разделе «Библиотека»."},"user_time":"2025-12-01T09:00:00+0300","read_status":"0"},
                {"message_id":2,"message_type_id":1,"name":"b","data":{"title":"Новая версия учебника","body":"Загрузите версию 1.2.","link_text":"Открыть учебник","link_url":"http://localhost/books/1001"},"user_time":"2025-12-02T10:00:00+0300","read_status":"0"}]""")
            // Each button posts to its own message's path, so both paths need a reply.
            stand.reply("POST /msg/api/v1/messages/2", """{"message_id":2}""")
            stand.reply("POST /msg/api/v1/messages/1", """{"message_id":1}""")
            val main = ProfileTab.signIn(stand, "11:teacher:1")

            // The carousel is added only after the messages arrive, so the test polls for its
            // fragment by tag.
            waitUntil { main.supportFragmentManager.findFragmentByTag("NotificationFragment")?.view != null }
            val carousel = main.supportFragmentManager.findFragmentByTag("NotificationFragment") as NotificationMessagesFragment
            val root = carousel.requireView()
            val pager = root.findViewById<ViewPager2>(R.id.messagesPager)
            // ViewPager2 keeps its pages in an inner RecyclerView, its first child; the current
            // page is the holder at currentItem, which is null until laid out.
            fun page(): View? = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem))?.itemView
            waitUntil { page() != null }
            assertEquals("Новая версия учебника", page()!!.findViewById<TextView>(R.id.tvNotificationTitle).text.toString())
            // The link text of message 2 fills the detail view.
            assertEquals("Открыть учебник", page()!!.findViewById<TextView>(R.id.tvNotificationDetail).text.toString())

            root.findViewById<View>(R.id.btnSkip).performClick()
            waitUntil { pager.currentItem == 1 && page() != null }
            // Skip posted read_status 1 for the message that was shown, and the pager moved on to
            // the next page.
            assertEquals("""{"read_status":1}""", stand.bodies["POST /msg/api/v1/messages/2"])
            assertEquals("Добро пожаловать", page()!!.findViewById<TextView>(R.id.tvNotificationTitle).text.toString())

            root.findViewById<View>(R.id.btnNotShow).performClick()
            waitUntil { main.supportFragmentManager.findFragmentByTag("NotificationFragment") == null }
            // Not show posted read_status 2 for the last message, and with no pages left the
            // fragment was removed.
            assertEquals("""{"read_status":2}""", stand.bodies["POST /msg/api/v1/messages/1"])
        }
    }
}
