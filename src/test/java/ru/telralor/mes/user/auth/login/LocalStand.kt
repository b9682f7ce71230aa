package ru.telralor.mes.user.auth.login

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import factory.ServerConfig
import ru.telralor.mes.app.App
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.Collections

/**
 * Test server for the LOCAL stand (http://localhost): the app is switched to that stand through its
 * `server_stand` preference (StandStorage), and the JVM's proxy settings send the app's plain-http requests to this
 * server's free port on the loopback address. Replies are given per "METHOD /path".
 */
class LocalStand : AutoCloseable {
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val bodies: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf())
    /** The requests with their queries ("METHOD /path?query"), in order. */
    val queries: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val replies = mutableMapOf<String, Pair<Int, ByteArray>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val previousStand = App.getAppComponent().updateChecker.serverConfig

    init {
        server.createContext("/") { exchange ->
            val key = exchange.requestMethod + " " + exchange.requestURI.path
            requests += key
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

    override fun close() {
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
