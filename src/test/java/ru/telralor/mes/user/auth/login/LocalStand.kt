package ru.telralor.mes.user.auth.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import feed.fragment.FeedFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity
import com.sun.net.httpserver.HttpServer
import factory.ServerConfig
import ru.telralor.mes.app.App
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test server for the LOCAL stand (http://localhost): the app is switched to that stand through its
 * `server_stand` preference (StandStorage), and the JVM's proxy settings send the app's plain-http requests to this
 * server's free port on the loopback address. Replies are given per "METHOD /path".
 */
class LocalStand : AutoCloseable {
    val requests: MutableList<String> = CopyOnWriteArrayList()
    /** The requests as "METHOD /path?query". */
    val targets: MutableList<String> = CopyOnWriteArrayList()
    val bodies: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf())
    /** The requests with their queries ("METHOD /path?query"), in order. */
    val queries: MutableList<String> = CopyOnWriteArrayList()
    private val replies = mutableMapOf<String, Pair<Int, ByteArray>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val previousStand = App.getAppComponent().updateChecker.serverConfig

    init {
        server.createContext("/") { exchange ->
            val key = exchange.requestMethod + " " + exchange.requestURI.path
            requests += key
            targets += key + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
            bodies[key] = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // A reply given for "METHOD /path?part" answers the requests whose query holds that part.
            val query = exchange.requestURI.rawQuery.orEmpty()
            queries += "$key?$query"
            val (code, bytes) = synchronized(replies) {
                replies.entries.firstOrNull { (k, _) -> k.startsWith("$key?") && k.substringAfter('?') in query }?.value ?: replies[key]
            } ?: (404 to "{}".toByteArray())
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        proxyLocalhostTo(server.address.port)
        App.getAppComponent().updateChecker.setServerConfig(ServerConfig.LOCAL)
    }

    fun reply(key: String, body: String, code: Int = 200) = reply(key, body.toByteArray(), code)

    fun reply(key: String, body: ByteArray, code: Int = 200) {
        synchronized(replies) { replies[key] = code to body }
    }

    /**
     * Signs in by login and password as a pupil, the way a person does on LoginActivity, and starts the main
     * screen that the sign-in opens (its first tab, the feed, shown); [subjects] is the served subject list.
     */
    private var mainScreen: ActivityController<MainActivity>? = null

    /** Starts the app from its launcher and signs in on LoginActivity's password form as ivanov, as a person does. */
    fun submitLoginForm(): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        login.findViewById<TabLayout>(R.id.tlTabs)!!.getTabAt(1)!!.select()
        login.findViewById<EditText>(R.id.etLoginBox)!!.setText("ivanov")
        login.findViewById<EditText>(R.id.etPasswordBox)!!.setText("secret")
        login.findViewById<View>(R.id.btLogin)!!.performClick()
        return login
    }


    fun signInToMain(subjects: String = "[]"): MainActivity {
        reply("POST /api/sessions", """{"authentication_token":"tok","id":7,"profiles":[{"id":11,"type":"student"}]}""")
        reply("GET /api/users/7", """{"id":7,"first_name":"Иван","last_name":"Петров","profiles":[{"id":11,"type":"student","subjects":[]}]}""")
        reply("GET /api/subjects", subjects)
        val login = submitLoginForm()
        var started: Intent? = null
        waitUntil { started = shadowOf(login).nextStartedActivity; started != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().also { mainScreen = it }.get()
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) is FeedFragment }
        return main
    }

    override fun close() {
        // The main screen ends with the test, as with its process (MainActivity keeps its foreground flag in a static field).
        mainScreen?.pause()?.stop()?.destroy()
        server.stop(0)
        clearProxy()
        App.getAppComponent().updateChecker.setServerConfig(previousStand)
    }

    companion object {
        /**
         * Sends the app's plain-http requests (http://localhost on the LOCAL stand) to [port] on the loopback
         * address, so that a test server needs no fixed port. The JDK's default proxy selector reads these
         * properties on every request, so they reach the app's OkHttp clients whenever those were built (an empty
         * http.nonProxyHosts lifts the JDK's default exemption of localhost). Requests reach the server with an
         * absolute target (http://localhost/path).
         */
        fun proxyLocalhostTo(port: Int) {
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", port.toString())
            System.setProperty("http.nonProxyHosts", "")
        }

        fun clearProxy() {
            for (key in listOf("http.proxyHost", "http.proxyPort", "http.nonProxyHosts")) System.clearProperty(key)
        }

        /** The shown views under [view] (depth first) that are of [type] and pass [test]. */
        fun <T : View> shown(view: View, type: Class<T>, test: (T) -> Boolean = { true }): List<T> = when {
            !view.isShown -> emptyList()
            else -> listOfNotNull(type.takeIf { it.isInstance(view) }?.cast(view)?.takeIf(test)) +
                ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it), type, test) } } ?: emptyList())
        }

        /** Texts of the shown TextViews under [view], depth first. */
        fun shownTexts(view: View): List<String> = shown(view, TextView::class.java).map { it.text.toString() }

        /** Runs the main looper until [done] holds (the app's IO work runs on real threads). */
        fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                if (System.currentTimeMillis() > end) fail("timed out")
                Thread.sleep(10)
            }
        }
    }
}
