/*
 * Checks how Presence and XmppErrorMessage read their fields from a CommonMessage built over a raw
 * JSON frame, and how MessageType finds its constant from a string. A small helper builds each
 * presence frame from a sender user, a resource and a show value, so each test varies only those
 * three.
 */
package ru.telralor.mes.api2.jabber.messages

import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.api2.jabber.MessageType

@RunWith(RobolectricTestRunner::class)
class JabberMessagesTest {

    /**
     * Puts from.user into the frame as a JSON number and resource and show as strings. The values
     * go into the template unescaped, so they must not contain quotes.
     */
    private fun presence(user: Int, resource: String, show: String) = Presence(
        CommonMessage(
            MessageType.XMPP_PRESENCE,
            JSONObject("""{"from":{"domain":"localhost","user":$user,"resource":"$resource"},"show":"$show"}""")
        )
    )

    @Test
    fun presenceFrameIsParsedIntoUserConnectionAndStatus() {
        val p = presence(17, "android-1", "Online")

        assertEquals(17, p.userId)
        assertEquals("android-1", p.connectionId)
        assertTrue(p.isOnline)
        assertFalse(p.isDesk)
        // The test expects "Online" with a capital letter to count as online, a resource
        // containing IBClient to mark a desk connection, and "away" not to count as online.
        assertTrue(presence(17, "Win-IBClient-2", "away").isDesk)
        assertFalse(presence(17, "x", "away").isOnline)
    }

    @Test
    fun presencesOfOneUserAreEqualWhateverTheConnection() {
        // Equality and hashing go by the user id alone. Connection and show differ here, yet the
        // two presences are equal and a set of two holds one.
        assertEquals(presence(5, "phone", "online"), presence(5, "IBClient", "offline"))
        assertEquals(1, setOf(presence(5, "a", "online"), presence(5, "b", "online")).size)
        assertFalse(presence(5, "a", "online") == presence(6, "a", "online"))
    }

    @Test(expected = JSONException::class)
    fun presenceWithoutSenderIsRejected() {
        // Without the from object the constructor throws JSONException, so a frame that has no
        // sender never becomes a Presence.
        Presence(CommonMessage(MessageType.XMPP_PRESENCE, JSONObject("""{"show":"online"}""")))
    }

    @Test
    fun errorConditionIsMappedExactlyOrLeftNull() {
        fun condition(json: String) =
            XmppErrorMessage(CommonMessage(MessageType.XMPP_ERROR, JSONObject(json))).condition

        assertEquals(XmppErrorMessage.Condition.DISCONNECTED, condition("""{"condition":"disconnected"}"""))
        // The condition must match with its exact case. An upper-case value or a missing key gives
        // null, not an exception.
        assertNull(condition("""{"condition":"DISCONNECTED"}"""))
        assertNull(condition("{}"))
        assertEquals(MessageType.XMPP_PRESENCE, MessageType.fromString("XMPP.Presence"))
    }
}
