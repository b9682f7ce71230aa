package ru.telralor.mes.api2.jabber

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

/**
 * Test stand-in for the lesson relay of the LOCAL stand (ws://localhost:8081/primus/…/websocket): a WebSocket
 * server on a free loopback port, which the app's socket reaches through the JVM's proxy selector (HTTP stays with
 * LocalStand). It answers the login and the pings, answers a join with the rosters of [occupants] and then the
 * joiner's own [110] entry (moderator when the room had no one), echoes each room message to the sender under its
 * join nick, and [send]s any frame a test gives, as the other side of the lesson would.
 */
class LocalRelay : AutoCloseable {
    /** Every frame the app sent, as (name, details). */
    val received: MutableList<Pair<String, JSONObject>> = CopyOnWriteArrayList()
    /** Who is in the room before the app joins: nick, role, user id and resource. */
    val occupants = mutableListOf<List<Any>>()
    private var socket: WebSocket? = null
    private var jid = ""
    private var nick = ""
    private val started = CountDownLatch(1)
    private val server = object : WebSocketServer(InetSocketAddress("127.0.0.1", 0)) {
        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) { socket = conn }
        override fun onMessage(conn: WebSocket, message: String) = handle(message)
        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}
        override fun onError(conn: WebSocket?, ex: Exception) {}
        override fun onStart() = started.countDown()
    }
    private val previousSelector = ProxySelector.getDefault()

    init {
        server.start()
        started.await()
        val relay = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", server.port))
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = if (uri.port == 8081) listOf(relay) else previousSelector.select(uri)
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
    }

    /** Sends one frame to the app as the relay does: `a` and an array holding the message text. */
    fun send(name: String, details: JSONObject, id: Any? = null) {
        val message = JSONObject().put("type", 0).put("data", JSONArray().put(name).put(details))
        if (id != null) message.put("id", id)
        socket!!.send("a" + JSONArray().put(message.toString()))
    }

    fun names(): List<String> = synchronized(received) { received.map { it.first } }

    /** The room commands the app sent, in order (each a command in the app's own quoting). */
    fun commands(): List<String> = synchronized(received) { received.filter { it.first == "xmpp.muc.message" }.map { it.second.getString("content") } }

    /** A roster entry as the relay sends it; [100] for another occupant, [110] for the joiner itself. */
    fun roster(room: String, nick: String, role: String, user: Any, resource: Any, status: String): JSONObject =
        JSONObject().put("room", room).put("nick", nick).put("role", role)
            .put("jid", JSONObject().put("user", user).put("resource", resource)).put("status", status)

    private fun handle(frame: String) {
        // The app sends a JSON string holding the message; Primus pings hold a plain string.
        val message = JSONTokener(JSONTokener(frame).nextValue() as String).nextValue() as? JSONObject ?: return
        val name = message.getJSONArray("data").getString(0)
        val details = message.getJSONArray("data").optJSONObject(1) ?: JSONObject()
        received += name to details
        when (name) {
            "xmpp.login" -> { jid = details.getString("jid"); send("xmpp.connection", JSONObject()) }
            "xmpp.ping" -> send(name, JSONObject(), message.get("id"))
            "xmpp.muc.join" -> {
                val room = details.getString("room")
                nick = details.getString("nick")
                for ((nick, role, user, resource) in occupants) send("xmpp.muc.roster", roster(room, nick as String, role as String, user, resource, "[100]"))
                val role = if (occupants.isEmpty()) "moderator" else "participant"
                send("xmpp.muc.roster", roster(room, nick, role, jid.substringBefore("@").toInt(), jid.substringAfter("/"), "[110]"))
            }
            "xmpp.muc.message" -> send(name, JSONObject().put("room", details.getString("room")).put("nick", nick)
                .put("format", "text").put("content", details.getString("content")))
        }
    }

    override fun close() {
        ProxySelector.setDefault(previousSelector)
        server.stop()
    }
}
