/*
 * Checks that GameAppDetailedFragment shows the rating and vote count of a game served over HTTP.
 * setUp selects the LOCAL server config and starts a JDK HttpServer on a free port that logs every
 * request and answers only game 43. It then routes localhost to that port through LocalStand and
 * opens a teacher session; tearDown ends the session, stops the server and clears the route. The
 * test puts the fragment into a DetailMaterialActivity, pumps the main looper until the vote count
 * appears, then checks the request and the shown values.
 */
package app.detail.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.di3.UserSessionData
import com.sun.net.httpserver.HttpServer
import factory.ServerConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.library.detail.ui.activity.DetailMaterialActivity
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class GameAppDetailedFragmentTest {

    private lateinit var server: HttpServer
    /**
     * A thread-safe list, since the server's handler adds entries on its own thread while the test
     * reads them.
     */
    private val requests = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        // The LOCAL stand sends every request to http://localhost, which goes to this test's server.
        // The app component outlives one test's Application, so the stand goes through its own StandStorage.
        App.getAppComponent().updateChecker.setServerConfig(ServerConfig.LOCAL)
        // Port 0 lets the system choose a free port, which is read back from server.address below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests.add("${exchange.requestMethod} ${exchange.requestURI.toString().removePrefix("http://localhost")}")
            val path = exchange.requestURI.path
            val reply = if (path == "/cms/api/game_apps/43")
                """{"id":43,"name":"Дроби","type":"GameApp","rating":4.5,"user_votes":{"4":10,"5":7},"user_votes_count":17}"""
            else null
            if (reply == null) {
                // A length of -1 means no body, so every other path gets an empty 404.
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            } else {
                val bytes = reply.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
        LocalStand.proxyLocalhostTo(server.address.port)
        val holder = App.getAppComponent().sessionCache
        holder.destroySession()
        holder.createSession(UserSessionData(7, 70, "token", false, "nick", Profiles.UserType.TEACHER))
    }

    @After
    fun tearDown() {
        App.getAppComponent().sessionCache.destroySession()
        server.stop(0)
        LocalStand.clearProxy()
    }

    @Test
    fun theServedGameShowsItsRatingAndVotes() {
        val activity = Robolectric.buildActivity(DetailMaterialActivity::class.java).create().start().visible().get()
        val fragment = GameAppDetailedFragment.newInstance(43L)
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()

        val views = fragment.requireView().findViewById<TextView>(R.id.tvMarkCount)!!
        // Polls up to 50 times, 100 ms apart, idling the main looper each round, and stops once
        // the count reads 17; the assertions below run either way.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (views.text.toString() == "17") break
            Thread.sleep(100)
        }

        // The request log is the failure message, so a failed check lists what was actually asked
        // for.
        assertTrue(requests.toString(), requests.any { it.startsWith("GET /cms/api/game_apps/43?with_rating=true") })
        assertEquals("17", views.text.toString())
        // The served 4.5 must show with two decimals; a decimal comma is turned into a dot so the
        // check also holds in locales that write one.
        assertEquals("4.50", fragment.requireView().findViewById<TextView>(R.id.tvRating)!!.text.toString().replace(',', '.'))
        assertEquals(View.VISIBLE, fragment.requireView().visibility)
    }
}
