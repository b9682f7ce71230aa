/*
 * Tests JabberMessageParserImpl, built by its generated factory from a JabberUtils and the session
 * component's galriViaManager. Before each test, a pupil session is created and a student profile
 * logged in, and the Android id is set, since the parser's typing by command id uses
 * JabberUtils.deviceIdHash. frame builds a server frame as a prefix and a JSON array holding the
 * message text, and parse hands it to tryParseCommonMessage. One test covers typing and
 * archived-invite conversion; the other covers how a roster entry's status and jid decide its
 * action.
 */
package ru.telralor.mes.api2.jabber

import app.di3.UserSessionData
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.api2.jabber.messages.Roster
import ru.telralor.mes.api2.util.JabberUtils
import ru.telralor.mes.app.App
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.UserInfo

@RunWith(RobolectricTestRunner::class)
class JabberMessageParserImplTest {

    private lateinit var parser: JabberMessageParser
    private lateinit var jabberUtils: JabberUtils

    /** A socket frame as the server sends it: one prefix character, then a JSON array holding the message text. */
    private fun frame(type: String, details: JSONObject?, id: Long = 1): String {
        // data is [type] or [type, details]; a null details leaves the array with only the type.
        val data = JSONArray().put(type)
        if (details != null) data.put(details)
        val message = JSONObject().put("id", id).put("data", data)
        // The message object goes in as a string inside an array, then the array text is prefixed
        // with a.
        return "a" + JSONArray().put(message.toString()).toString()
    }

    /**
     * A null parse result fails the test here through the non-null assertion.
     */
    private fun parse(frame: String) = parser.tryParseCommonMessage(frame)!!

    @Before
    fun pupilSession() {
        // The app component outlives a test, so a session left by an earlier one is ended first.
        App.getAppComponent().sessionCache.destroySession()
        App.getAppComponent().sessionCache.createSession(
            UserSessionData(7, 70, "token", true, "70", Profiles.UserType.PUPIL)
        )
        val profile = UserProfile(UserInfo(Contact.Student()))
        App.getAppComponent().provider.login(profile, null)
        // A device has an Android id; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "3f2a9c1d7e5b4a60")
        // JabberUtils is built only after the Android id is set.
        jabberUtils = JabberUtils(RuntimeEnvironment.getApplication())
        parser = JabberMessageParserImpl_Factory.newInstance(jabberUtils, App.getSessionComponent().galriViaManager)
    }

    @Test
    fun framesAreTypedByNameOrByCommandIdAndArchivedInvitesNeedTheWholePhrase() {
        // A reply with an unknown type string is typed by its id minus the device hash.
        val ping = parse(frame("result", null, jabberUtils.deviceIdHash + 1L))
        assertEquals(MessageType.XMPP_PING, ping.type)
        assertEquals(0, ping.details.length())
        assertThrows(ParseMessageException::class.java) {
            parse(frame("result", JSONObject(), jabberUtils.deviceIdHash + 99L))
        }

        // The invite is recognised only when the content is exactly this phrase; the same text
        // with a trailing ! converts to null.
        val phrase = "12@host/res invited you to the room 555@conference.host (lesson_started)"
        val archived = parse(frame("xmpp.mam.message", JSONObject().put("content", phrase)))
        assertEquals("555@conference.host", parser.convertToMamMessage(archived)!!.room)
        val chatter = parse(frame("xmpp.mam.message", JSONObject().put("content", "$phrase!")))
        assertNull(parser.convertToMamMessage(chatter))
    }

    @Test
    fun rosterStatusDecidesEnterOrExit() {
        // Builds a roster frame for room 888. A jid with user 12 is added unless withJid is false,
        // and a status only when one is given.
        fun roster(status: String?, withJid: Boolean = true): Roster? {
            val details = JSONObject().put("room", "888@conference.localhost").put("nick", "n").put("role", "participant")
            if (withJid) details.put("jid", JSONObject().put("user", 12).put("resource", "tab"))
            if (status != null) details.put("status", status)
            return parser.tryParseRoster(parse(frame("xmpp.muc.roster", details)))
        }

        // [110] gives ENTER, [100] and a missing status give UNKNOWN, and Unavailable gives EXIT.
        assertEquals(Roster.Action.ENTER, roster("[110]")!!.action)
        assertEquals(Roster.Action.UNKNOWN, roster("[100]")!!.action)
        assertEquals(Roster.Action.EXIT, roster("Unavailable")!!.action)
        assertEquals(Roster.Action.UNKNOWN, roster(null)!!.action)
        // Without a jid even [110] gives EXIT, and the user id stays 0.
        val gone = roster("[110]", withJid = false)!!
        assertEquals(Roster.Action.EXIT, gone.action)
        assertEquals(0, gone.userId)

        // A roster with only a room and no nick parses as a frame, but tryParseRoster returns null
        // for it.
        val noNick = JSONObject().put("room", "888@conference.localhost")
        assertNull(parser.tryParseRoster(parse(frame("xmpp.muc.roster", noNick))))
    }
}
