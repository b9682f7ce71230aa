package rating2

import android.os.Looper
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
import androidx.appcompat.app.AppCompatActivity
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class RatingFragmentTest {

    private lateinit var server: HttpServer
    private val requests = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        // The LOCAL stand sends every request to http://localhost, which goes to this test's server.
        // The app component outlives one test's Application, so the stand goes through its own StandStorage.
        App.getAppComponent().updateChecker.setServerConfig(ServerConfig.LOCAL)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add("${exchange.requestMethod} ${exchange.requestURI.toString().removePrefix("http://localhost")} $body")
            val path = exchange.requestURI.path
            val reply = when {
                path == "/cms/api/game_apps/44" ->
                    """{"id":44,"name":"Дроби","type":"GameApp","rating":4.0,"user_votes_count":3,"user_votes":{"3":1,"5":2}}"""
                path.startsWith("/cms/api/ratings") && exchange.requestMethod == "GET" -> "[]"
                path.startsWith("/cms/api/ratings") && exchange.requestMethod == "POST" ->
                    """{"id":9,"rating":4,"average_rating":4.0,"resource_id":44,"resource_type":"GameApp","user_votes":{"3":1,"4":1,"5":2},"user_votes_count":4}"""
                else -> null
            }
            if (reply == null) {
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

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun theSheetShowsTheVotesAndPostsTheChosenStars() {
        // The sheet's presenter attaches its view only once the host is resumed; the detail screens' own
        // activity can't resume here (its navigator needs libnative_engine.so), so a plain activity hosts it.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.appTheme)
        val activity = controller.setup().get()
        val sheet = RatingFragment.create(44L, "GameApp")
        sheet.show(activity.supportFragmentManager, "RatingFragment")
        shadowOf(Looper.getMainLooper()).idle()
        val label5 = sheet.requireView().findViewById<TextView>(R.id.tv5Star)!!
        waitFor { label5.text.toString() == "2" }

        assertEquals("2", label5.text.toString())
        assertEquals("1", sheet.requireView().findViewById<TextView>(R.id.tv3Star)!!.text.toString())
        assertEquals("0", sheet.requireView().findViewById<TextView>(R.id.tv4Star)!!.text.toString())

        sheet.requireView().findViewById<android.view.View>(R.id.ivMyStar4)!!.performClick()
        waitFor { requests.any { it.startsWith("POST") } && sheet.isRemoving }
        waitFor { sheet.dialog == null || !sheet.isAdded }

        val post = requests.single { it.startsWith("POST") }
        assertTrue(post, post.startsWith("POST /cms/api/ratings/?with_votes=true "))
        assertTrue(post, post.contains("\"rating\":4") && post.contains("\"resource_id\":44") && post.contains("\"GameApp\""))
        assertTrue(!sheet.isAdded)
    }
}
