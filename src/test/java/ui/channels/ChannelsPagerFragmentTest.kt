/*
 * Drives the channels tab through a LocalStand or a LocalServer, which reply with canned JSON for
 * the publishing-house, subscription and material-search endpoints. The first test lists the
 * channels, subscribes to one, unsubscribes and opens its filtered library. The second checks the
 * empty stubs after a server error. The third cuts connectivity to reach the retry holder, then
 * restores it and retries. Loads finish after the calls that start them, so views are polled with
 * waitUntil. buttons returns the shown SubscribeButtons in view-tree order, so their order follows
 * the rows.
 */
package ui.channels

import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fragments.HomeScreen
import app.fragments.LocalServer
import app.fragments.TabHost
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import channels.ui.AllChannelsFragment
import ru.telralor.mes.library.ui.PrefilteredLibraryFragment
import ru.telralor.mes.library.ui.view.SubscribeButton
import ru.telralor.mes.main.ui.activity.findRow
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openTab
import ru.telralor.mes.main.ui.activity.screen
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/** Channels: the CHANNELS tab lists the publishing houses, subscribes to one and unsubscribes. */
@RunWith(RobolectricTestRunner::class)
class ChannelsPagerFragmentTest {

    /**
     * Two entries are legal entities and one is not. They are listed out of name order, so the
     * same data tests both filtering and sorting.
     */
    private val houses = """[{"id":5,"name":"Просвещение","legal_entity":true},
        {"id":6,"name":"Иван Петров","legal_entity":false},
        {"id":4,"name":"Дрофа","legal_entity":true}]"""

    /**
     * Recurses depth first through the tree. isShown is false when the button or any ancestor is
     * hidden, so off-screen pages add no buttons.
     */
    private fun buttons(view: View): List<SubscribeButton> = when (view) {
        is SubscribeButton -> if (view.isShown) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theChannelsTabListsThePublishersSubscribesUnsubscribesAndOpensAChannelsMaterials() {
        LocalStand().use { stand ->
            stand.reply("GET /api/publishing_houses", houses)
            // Subscriptions start empty, so every listed channel begins unsubscribed.
            stand.reply("GET /cms/api/subscriptions", "[]")
            stand.onMainScreen {
                val channels = openTab(R.id.navChannels)
                val root = channels.requireView()
                // The publisher list arrives after the tab opens, so the test waits for a channel
                // name.
                waitUntil { "Просвещение" in TabHost.shownTexts(root) }

                val texts = TabHost.shownTexts(root)
                assertTrue(texts.containsAll(listOf("Все", "Подписки")))
                // Only legal entities are channels, sorted by name.
                assertFalse("Иван Петров" in texts)
                assertTrue(texts.indexOf("Дрофа") < texts.indexOf("Просвещение"))
                val subscribe = getString(R.string.publisher_subscribe)
                // One button per legal entity, and both read as not subscribed.
                assertEquals(listOf(subscribe, subscribe), buttons(root).map { it.text.toString() })

                // Both replies are set before the click. The reload after subscribing then sees
                // subscription 90 for house 5.
                stand.reply("POST /cms/api/subscriptions", """{"id":90,"user_id":7,"publishing_house_id":5}""")
                stand.reply("GET /cms/api/subscriptions", """[{"id":90,"user_id":7,"publishing_house_id":5}]""")
                // Index 1 is the second row in name order, which is house 5, as the POST body
                // check confirms.
                buttons(root)[1].performClick()
                val subscribed = getString(R.string.publisher_subscribed)
                // Only the clicked row's button switches to the subscribed label.
                waitUntil { buttons(root).map { it.text.toString() } == listOf(subscribe, subscribed) }
                assertTrue(stand.bodies["POST /cms/api/subscriptions"]!!.contains("5"))
                assertEquals("1", root.findViewById<TextView>(R.id.tvSubscriptionCount)!!.text.toString())

                // The subscriptions tab lists the channel and unsubscribes from it.
                root.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
                // The subscriptions tab shows only the subscribed channel's button.
                waitUntil { buttons(root).map { it.text.toString() } == listOf(subscribed) }
                // The DELETE path uses subscription id 90 from the earlier reply. The empty list
                // answers the reload after it.
                stand.reply("DELETE /cms/api/subscriptions/90", "")
                stand.reply("GET /cms/api/subscriptions", "[]")
                buttons(root).single().performClick()
                // The test waits for both the DELETE request and the empty list before reading the
                // stub text.
                waitUntil { "DELETE /cms/api/subscriptions/90" in stand.requests && buttons(root).isEmpty() }
                assertTrue(getString(R.string.empty_subscribed_channels) in TabHost.shownTexts(root))

                // A channel's row opens the library filtered by its publisher.
                root.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
                // An empty page of materials is enough, because only the outgoing query is
                // checked.
                stand.reply("GET /search/api/v2/materials", """{"data":[],"page":{"number":1,"size":12,"total":0,"total_entities":0}}""")
                // single fails unless exactly one AllChannelsFragment is attached.
                val all = channels.childFragmentManager.fragments.filterIsInstance<AllChannelsFragment>().single().requireView()
                waitUntil { findRow(all, "Дрофа") != null }
                findRow(all, "Дрофа")!!.performClick()
                screen<PrefilteredLibraryFragment>()
                // The search must carry house 4's id as the publisher filter.
                waitUntil { stand.queries.any { it.startsWith("GET /search/api/v2/materials?") && "publishing_house_ids=4" in it } }
            }
        }
    }

    @Test
    fun aServerErrorLeavesBothChannelListsEmptyWithTheirStubs() {
        LocalStand().use { stand ->
            stand.reply("GET /api/publishing_houses", "{}", code = 500)
            stand.reply("GET /cms/api/subscriptions", "[]")
            stand.onMainScreen {
                val root = openTab(R.id.navChannels).requireView()
                // Waiting for the request as well as the stub ensures the stub comes from the
                // failed 500 reply, not from the moment before loading.
                waitUntil { "GET /api/publishing_houses" in stand.requests && getString(R.string.empty_channels) in TabHost.shownTexts(root) }

                // The subscriptions tab shows its own stub, fed by the empty subscription list.
                root.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
                waitUntil { getString(R.string.empty_subscribed_channels) in TabHost.shownTexts(root) }
            }
        }
    }

    @Test
    fun offlineTheTabOffersRetryThatLoadsThePublishersOnceBack() {
        // The current network info is kept so the test can restore it after the offline part.
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        val network = manager.activeNetworkInfo
        LocalServer().use { server ->
            server.reply("GET /api/publishing_houses", "{}", code = 503)
            // With no active network, the home screen must offer the no-internet holder and its
            // retry button while the server still answers 503.
            connectivity.setActiveNetworkInfo(null)
            TabHost.signIn()
            val (activity, fragment) = TabHost.open(HomeScreen())
            val root = fragment.requireView()
            TabHost.waitUntil { root.findViewById<View>(R.id.btnHolderAction)?.isShown == true }
            val retry = root.findViewById<View>(R.id.btnHolderAction)!!
            assertTrue(activity.getString(R.string.no_internet_title) in TabHost.shownTexts(root))

            // Restoring the network and switching to the real list lets the retry load the
            // publishers.
            connectivity.setActiveNetworkInfo(network)
            server.reply("GET /api/publishing_houses", houses)
            server.reply("GET /cms/api/subscriptions", "[]")
            retry.performClick()
            TabHost.waitUntil { "Просвещение" in TabHost.shownTexts(root) }
        }
    }
}
