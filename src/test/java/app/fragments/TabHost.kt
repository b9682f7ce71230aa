package app.fragments

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.preference.PreferenceManager
import app.di3.UserSessionData
import com.sun.net.httpserver.HttpServer
import factory.ServerConfig
import factory.StandStorage
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import ru.telralor.mes.common.android.activity.FragmentContainerActivity
import ru.telralor.mes.model.UserProfile
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Opens a main-screen tab's fragment the way the app reaches it, for the tab jobs. MainActivity itself can't be
 * built here (its presenter's StartupCoordinator needs the native book Engine, libnative_engine.so), so the
 * fragment of the tab's Screen is hosted by the app's own FragmentContainerActivity (a SessionActivity, which
 * gives fragments their session component) after the steps the sign-in takes: ProfileManager.login and
 * SessionComponentHolder.createSession. Its view is then put into the activity's content, as MainActivity's
 * container would hold it, so lists lay out. The app talks to the LOCAL stand (its `server_stand` preference),
 * and the JVM's proxy selector sends requests for localhost to [LocalServer] on a free loopback port.
 */
object TabHost {

    fun signIn(userId: Int = 7, profileId: Int = 11) {
        App.getAppComponent().provider.login(UserProfile(), null)
        App.getAppComponent().sessionCache.createSession(
            UserSessionData(userId, profileId, "token", false, "nick", Profiles.UserType.PUPIL)
        )
    }

    fun open(screen: BaseFragmentScreen<*>, arguments: Bundle? = null): Pair<FragmentContainerActivity, Fragment> {
        val app = RuntimeEnvironment.getApplication()
        val made = screen.createFragment(FragmentFactory())
        val intent = FragmentContainerActivity.createIntent(app, made.javaClass, arguments ?: made.arguments)
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("content_fragment")!!
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(fragment.requireView())
        idle()
        return activity to fragment
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the app's IO and debounce work runs on real threads). */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(20)
        }
    }

    /** Texts of the shown TextViews under [view], depth first. */
    fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Serves the LOCAL stand's replies per "METHOD /path" and records the requests. */
class LocalServer : AutoCloseable {
    val requests: MutableList<String> = CopyOnWriteArrayList()
    val bodies: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf())
    private val replies = mutableMapOf<String, Pair<Int, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val previousSelector = ProxySelector.getDefault()
    private val previousProperties = mutableMapOf<String, String?>()

    private fun proxyProperties(port: Int) =
        mapOf("http.proxyHost" to "127.0.0.1", "http.proxyPort" to port.toString(), "http.nonProxyHosts" to "")

    init {
        server.createContext("/") { exchange ->
            val key = exchange.requestMethod + " " + exchange.requestURI.path
            requests += key + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
            bodies[key] = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val (code, body) = synchronized(replies) { replies[key] } ?: (404 to "{}")
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val address = InetSocketAddress("127.0.0.1", server.address.port)
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == "localhost") listOf(Proxy(Proxy.Type.HTTP, address))
                else previousSelector?.select(uri) ?: listOf(Proxy.NO_PROXY)

            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        // Clients built before this point (App.onCreate builds some) keep the JVM's default selector, which
        // reads these properties on every request.
        for ((key, value) in proxyProperties(server.address.port)) {
            previousProperties[key] = System.getProperty(key)
            System.setProperty(key, value)
        }
        StandStorage(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
            .setServerConfig(ServerConfig.LOCAL)
    }

    fun reply(key: String, body: String, code: Int = 200) {
        synchronized(replies) { replies[key] = code to body }
    }

    override fun close() {
        server.stop(0)
        ProxySelector.setDefault(previousSelector)
        for ((key, value) in previousProperties) {
            if (value == null) System.clearProperty(key) else System.setProperty(key, value)
        }
    }
}
