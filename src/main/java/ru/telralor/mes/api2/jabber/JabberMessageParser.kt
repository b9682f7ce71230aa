/*
 * Defines the parsing steps for incoming frames. tryParseCommonMessage first turns a raw string
 * into a CommonMessage, and the other methods then read that message as a login reply, error,
 * roster, presence, MUC or MAM message. The companion maps lesson ids to conference room names and
 * back.
 */
package ru.telralor.mes.api2.jabber

import java.util.regex.Pattern
import org.json.JSONException
import ru.telralor.mes.api2.jabber.messages.CommonMessage
import ru.telralor.mes.api2.jabber.messages.MUCMessage
import ru.telralor.mes.api2.jabber.messages.MamMessage
import ru.telralor.mes.api2.jabber.messages.Presence
import ru.telralor.mes.api2.jabber.messages.Roster
import ru.telralor.mes.api2.jabber.messages.XmppErrorMessage

interface JabberMessageParser {
    @Throws(JSONException::class, ParseMessageException::class)
    fun tryParseCommonMessage(str: String): CommonMessage?

    fun tryParseLoginResponse(message: CommonMessage): Pair<LoginResponseParseResult, String>

    fun tryParseErrorMessage(message: CommonMessage): XmppErrorMessage?

    fun tryParseRoster(message: CommonMessage): Roster?

    @Throws(JSONException::class)
    fun convertToPresence(message: CommonMessage): Presence

    @Throws(JSONException::class)
    fun convertToMucMessage(message: CommonMessage): MUCMessage

    fun convertToMamMessage(message: CommonMessage): MamMessage?

    companion object {
        // Matches a run of digits followed by one non-digit; find() takes the first such run.
        private val pattern = Pattern.compile("(\\d+)\\D")

        fun getRoomNameByLessonId(calendarLessonId: Int): String {
            return calendarLessonId.toString() + "@" + "conference.localhost"
        }

        fun parseCalendarLessonIdFromRoom(room: String?): Int? {
            if (room == null) {
                return null
            }

            var calendarLessonId: Int? = null
            val matcher = pattern.matcher(room)
            if (matcher.find()) {
                try {
                    val str = matcher.group(1)
                    calendarLessonId = str.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
            return calendarLessonId
        }
    }
}
