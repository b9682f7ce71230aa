package ui.channels

import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fragments.HomeScreen
import app.fragments.LocalServer
import app.fragments.TabHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.library.ui.view.SubscribeButton

/** Channels (job 16): the CHANNELS tab lists the publishing houses and subscribes to one. */
@RunWith(RobolectricTestRunner::class)
class ChannelsPagerFragmentTest {

    private val houses = """[{"id":5,"name":"Просвещение","legal_entity":true},
        {"id":6,"name":"Иван Петров","legal_entity":false},
        {"id":4,"name":"Дрофа","legal_entity":true}]"""

    private fun buttons(view: View): List<SubscribeButton> = when (view) {
        is SubscribeButton -> if (view.isShown) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun publishersAreListedByNameAndSubscribingMarksTheChannel() {
        LocalServer().use { server ->
            server.reply("GET /api/publishing_houses", houses)
            server.reply("GET /cms/api/subscriptions", "[]")
            TabHost.signIn()
            val (activity, fragment) = TabHost.open(HomeScreen())
            val root = fragment.requireView()
            TabHost.waitUntil { "Просвещение" in TabHost.shownTexts(root) }

            val texts = TabHost.shownTexts(root)
            assertTrue(texts.containsAll(listOf("Все", "Подписки")))
            // Only legal entities are channels, sorted by name.
            assertFalse("Иван Петров" in texts)
            assertTrue(texts.indexOf("Дрофа") < texts.indexOf("Просвещение"))
            val subscribe = activity.getString(R.string.publisher_subscribe)
            assertEquals(listOf(subscribe, subscribe), buttons(root).map { it.text.toString() })

            server.reply("POST /cms/api/subscriptions", """{"id":90,"user_id":7,"publishing_house_id":5}""")
            server.reply("GET /cms/api/subscriptions", """[{"id":90,"user_id":7,"publishing_house_id":5}]""")
            buttons(root)[1].performClick()
            val subscribed = activity.getString(R.string.publisher_subscribed)
            TabHost.waitUntil { buttons(root).map { it.text.toString() } == listOf(subscribe, subscribed) }

            assertTrue(server.bodies["POST /cms/api/subscriptions"]!!.contains("5"))
            assertEquals("1", root.findViewById<TextView>(R.id.tvSubscriptionCount)!!.text.toString())
        }
    }

    @Test
    fun offlineTheTabOffersRetryThatLoadsThePublishersOnceBack() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        val network = manager.activeNetworkInfo
        LocalServer().use { server ->
            server.reply("GET /api/publishing_houses", "{}", code = 503)
            connectivity.setActiveNetworkInfo(null)
            TabHost.signIn()
            val (activity, fragment) = TabHost.open(HomeScreen())
            val root = fragment.requireView()
            TabHost.waitUntil { root.findViewById<View>(R.id.btnHolderAction)?.isShown == true }
            val retry = root.findViewById<View>(R.id.btnHolderAction)!!
            assertTrue(activity.getString(R.string.no_internet_title) in TabHost.shownTexts(root))

            connectivity.setActiveNetworkInfo(network)
            server.reply("GET /api/publishing_houses", houses)
            server.reply("GET /cms/api/subscriptions", "[]")
            retry.performClick()
            TabHost.waitUntil { "Просвещение" in TabHost.shownTexts(root) }
        }
    }
}
