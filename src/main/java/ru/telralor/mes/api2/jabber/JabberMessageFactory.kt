/*
 * Builds the outgoing text frames for the chat websocket. Each builder puts a command name and a
 * payload object into a "data" array and wraps it as {"type":0,"data":[name, payload]}. The
 * command name is the dotted MessageType string, such as "xmpp.muc.join", except login, which uses
 * the literal "xmpp.login". The serialized JSON is then escaped and wrapped in double quotes, so
 * the frame itself is a JSON string literal. Addresses come from the user id plus the resource id
 * from JabberUtils, and only the self-ping gets an "id", derived from the device id hash.
 */
package ru.telralor.mes.api2.jabber

import android.text.TextUtils
import org.apache.commons.lang3.StringEscapeUtils
import app.logging.AppLogger
import factory.StandStorage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.telralor.mes.api2.util.JabberUtils

class JabberMessageFactory(
    private val jabberUtils: JabberUtils,
    private val standStorage: StandStorage
) {
    companion object {
        /**
         * Offsets added to the device id hash to form command ids; getCommandId only looks up the
         * two keys listed here, so its non-null assertion holds.
         */
        val DIFFERENCES = mapOf(
            MessageType.XMPP_PING to 1,
            MessageType.XMPP_MAM_QUERY to 2
        )
    }

    @Throws(JSONException::class)
    fun createAuthMessage(currentUserIdDemiurg: Int, authToken: String): String {
        val json = JSONObject().apply {
            put("password", authToken)
            put("jid", createAndroidJID(currentUserIdDemiurg))
        }

        val data = JSONArray().apply {
            put("xmpp.login")
            put(json)
        }

        val result = JSONObject().apply {
            put("type", 0)
            put("data", data)
        }

        // Every backslash in the serialized login JSON is removed before escaping, so any escape
        // sequences the serializer wrote into the token or JID are dropped; no other builder does
        // this.
        return prepareJsonString(result.toString().replace("\\", ""))
    }

    /**
     * Full JID is "<id>@<stand xmppDomain>/<resourceId>", e.g. user 42 gives
     * "42@<domain>/<resource>".
     */
    private fun createAndroidJID(userIdDemiurg: Int): String {
        return userIdDemiurg.toString() + "@" +
                standStorage.currentStand().xmppDomain() + "/" + jabberUtils.resourceId
    }

    // Command ids are the device id hash offset by a per-type number
    private fun getCommandId(messageType: MessageType): Long {
        // Stays 0 for any other type, which is only logged, so the id is then the bare hash.
        var productionNumber = 0
        when (messageType) {
            MessageType.XMPP_PING,
            MessageType.XMPP_MAM_QUERY -> {
                productionNumber = DIFFERENCES[messageType]!!
            }
            else -> {
                AppLogger.warn("Unsuported type $messageType", Throwable(), "JABBER")
            }
        }

        // Example: hash 1000 gives 1001 for a ping and 1002 for a MAM query.
        return jabberUtils.deviceIdHash + productionNumber
    }

    private fun prepareJsonString(str: String): String {
        // Example: {"type":0} becomes the quoted literal "{\"type\":0}", assuming escapeJava
        // escapes the inner quotes.
        return "\"" + escape(str) + "\""
    }

    private fun escape(str: String): String {
        return StringEscapeUtils.escapeJava(str)
    }

    private fun createToOrFrom(userIdDemiurg: Int, resource: String?): String {
        // A null or empty resource gives a bare address such as "42@localhost", otherwise
        // "42@localhost/desk1"; unlike createAndroidJID, the domain here is always "localhost".
        if (TextUtils.isEmpty(resource)) {
            return userIdDemiurg.toString() + "@" + "localhost"
        }
        return "$userIdDemiurg@localhost/$resource"
    }

    @Throws(JSONException::class)
    fun createMucChatMessage(msgBody: String, room: String): String {
        val chatMessage = JSONObject().apply {
            put("room", room)
            put("content", msgBody)
        }

        val msg = JSONArray().apply {
            put(MessageType.XMPP_MUC_MESSAGE.toString())
            put(chatMessage)
        }

        val res = JSONObject().apply {
            put("type", 0)
            put("data", msg)
        }

        return prepareJsonString(res.toString())
    }

    @Throws(JSONException::class, IllegalArgumentException::class)
    fun createInviteMessageForDeskboard(
        currentUserIdDemiurg: Int,
        deskResource: String,
        room: String
    ): String {
        // From and to share the same user id and differ only in resource: this device's resource
        // id versus the desk's resource.
        val from = createToOrFrom(currentUserIdDemiurg, jabberUtils.resourceId)
        val to =
            createToOrFrom(currentUserIdDemiurg, deskResource)

        val content = JSONObject().apply {
            put("room", room)
            put("from", from)
            put("to", to)
            put("reason", "lesson_started")
        }

        // Sent as "xmpp.muc.invite" with a fixed reason "lesson_started".
        return createOrdinaryMessage(MessageType.XMPP_MUC_INVITE, content)
    }

    @Throws(JSONException::class)
    private fun createOrdinaryMessage(messageType: MessageType, content: JSONObject): String {
        val dataLines = JSONArray().apply {
            put(messageType.toString())
            put(content)
        }

        val res = JSONObject().apply {
            put("type", 0)
            put("data", dataLines)
        }
        return prepareJsonString(res.toString())
    }

    @Throws(JSONException::class)
    fun createJoinRoomMessage(room: String, nick: String): String {
        val history = JSONObject().apply {
            // The history "since" value is a fixed string, the same on every join whatever the
            // time.
            put("since", "2015-00-00T00:00:00.000Z")
        }

        val data = JSONObject().apply {
            put("room", room)
            put("nick", nick)
            put("history", history)
        }

        val msg = JSONArray().apply {
            put(MessageType.XMPP_MUC_JOIN.toString())
            put(data)
        }

        val result = JSONObject().apply {
            put("type", 0)
            put("data", msg)
        }

        return prepareJsonString(result.toString())
    }

    fun createPingMessage(): String {
        // Ping bypasses the JSON envelope and escape(): at millis 12345 the returned text is
        // "\"primus::ping::12345\"".
        return "\"\\\"primus::ping::${System.currentTimeMillis()}\\\"\""
    }

    @Throws(JSONException::class)
    fun createPingMessageForOurselves(): String {
        val pingContent = JSONObject()

        val pingArray = JSONArray().apply {
            put(MessageType.XMPP_PING.toString())
            put(pingContent)
        }

        val packet = JSONObject().apply {
            put("type", 0)
            put("data", pingArray)
            // This is the only builder that adds an "id", here deviceIdHash + 1.
            put("id", getCommandId(MessageType.XMPP_PING))
        }

        return prepareJsonString(packet.toString())
    }

    @Throws(JSONException::class)
    fun createPresenceMessage(): String {
        // Presence is always reported as "online".
        val showText = "online"
        val displayedText = JSONObject().apply {
            put("show", showText)
        }

        val presenceCommand = JSONArray().apply {
            put(MessageType.XMPP_PRESENCE.toString())
            put(displayedText)
        }

        val presence = JSONObject().apply {
            put("type", 0)
            put("data", presenceCommand)
        }

        return prepareJsonString(presence.toString())
    }

    @Throws(JSONException::class)
    fun createXmppMUCLeaveMessage(room: String): String {
        // The leave payload carries only the room.
        val command = JSONObject()
        command.put("room", room)
        return createOrdinaryMessage(MessageType.XMPP_MUC_LEAVE, command)
    }
}
