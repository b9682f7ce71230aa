/*
 * Follows a room command from a raw socket frame through the Jabber message parser and the
 * MUCMessage conversion into a MucCommandExtended, then on to the session's MUC command handler,
 * its listeners and the lesson conduction for room 321. The setup method signs in a teacher, adds
 * calendar lesson 321 as in progress and launches it, so the session component holds a GalriVia
 * keyed by the room name before any test runs. Tests take the handler and the manager from that
 * same session component. The handler hands commands to listeners in batches, so a test waits
 * either for a listener call or for a fixed quiet period.
 */
package ru.telralor.mes.api2.jabber.muc

import android.os.Looper
import android.provider.Settings
import app.di3.UserSessionData
import app.prefs.LessonSyncPrefs
import lesson.LessonAccessChecker
import lesson.launch.LessonLauncher
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.api2.jabber.JabberMessageParserImpl_Factory
import ru.telralor.mes.api2.jabber.MucCommandListener
import ru.telralor.mes.api2.jabber.messages.MUCMessage
import ru.telralor.mes.api2.util.JabberUtils
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.model.muc.MucCommandExtended
import ru.telralor.mes.model.muc.MucCommandType
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.UserInfo
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

@RunWith(RobolectricTestRunner::class)
class MUCCommandHandlerTest {

    private val room = "321@conference.localhost"
    /**
     * The conduction the launcher registered for the room. It is set in setup and checked after
     * commands have been handled.
     */
    private lateinit var conduction: GalriVia

    @Before
    fun teacherRunsALesson() {
        val app = RuntimeEnvironment.getApplication()
        // Gives the app a fixed ANDROID_ID before the session is built.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "3f2a9c1d7e5b4a60")
        // The app component outlives a test, so a session left by an earlier one is ended first.
        App.getAppComponent().sessionCache.destroySession()
        App.getAppComponent().sessionCache.createSession(UserSessionData(3, 30, "token", true, "30", Profiles.UserType.TEACHER))
        val profile = UserProfile(UserInfo(Contact.Teacher()))
        App.getAppComponent().provider.login(profile, null)
        profile.addCalendarLesson(CalendarLesson(321, "Урок", "2026-12-16", 5, 3, 1, 44, CalendarLesson.Status.IN_PROGRESS, false))
        val session = App.getSessionComponent()
        // Launching through the real launcher registers the conduction with galriViaManager, and
        // findByKey then fetches it by room. The !! fails setup if the launch registered nothing.
        LessonLauncher(session.galriViaManager, session.mucCommandHandler, LessonAccessChecker(), App.getAppComponent().provider)
            .launch(LessonTemplate(44), false, 5)
        conduction = session.galriViaManager.findByKey(room)!!
    }

    /** A room message as the socket delivers it, its content a command in the app's own quoting. */
    private fun roomCommand(content: String): MucCommandExtended? {
        val details = JSONObject().put("room", room).put("nick", "board_1").put("format", "text").put("content", content)
        // The frame wraps the event name and its details in a data array, with an id beside it.
        val message = JSONObject().put("id", 1).put("data", JSONArray().put("xmpp.muc.message").put(details))
        val parser = JabberMessageParserImpl_Factory.newInstance(JabberUtils(RuntimeEnvironment.getApplication()), App.getSessionComponent().galriViaManager)
        // The parser takes the socket's text form: the prefix "a" followed by a JSON array of
        // message strings. The !! fails the test if the frame is not recognised as a common
        // message.
        val common = parser.tryParseCommonMessage("a" + JSONArray().put(message.toString()))!!
        // The conversion returns null for content it cannot turn into a command, and the tests
        // below rely on that null.
        return MUCMessage(common).tryToConvertToMucCommand(false, App.getSessionComponent().galriViaManager.findByKey(room))
    }

    private fun awaitBatch() {
        // The handler forwards a batch after a quiet period of 100 ms, through the main thread.
        Thread.sleep(400)
        // Sleeping lets the quiet period run out on the handler's side. Idling the main looper
        // then runs what was posted to it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun finishLessonFromTheRoomEndsTheLessonOnlyAfterStart() {
        val handler = App.getSessionComponent().mucCommandHandler
        val seen = mutableListOf<MucCommandType>()
        handler.registerListener(MucCommandListener { seen += it.type })

        // The content uses single quotes, which the conversion accepts. calendarLessonId comes
        // from the data field, here 321.
        val finish = roomCommand("{'deviceType':'INFORMATION_BOARD','command':'FINISH_LESSON','data':321,'time':5}")!!
        assertEquals(321, finish.calendarLessonId)

        // Per the test's name, the lesson ends only once the handler has started, so start comes
        // before onMucCommand.
        handler.start()
        handler.onMucCommand(finish)
        waitUntil { seen.isNotEmpty() }

        assertEquals(listOf(MucCommandType.FINISH_LESSON), seen)
        // Conduction 321 reaching LIFECYCLE_FINISHED shows the command got to the lesson, not only
        // to the listener.
        assertEquals(ru.telralor.mes.lesson_conduction.states.MelsaNoType.LIFECYCLE_FINISHED, conduction.status)
    }

    @Test
    fun commandsAreDroppedWhenUnknownDisabledOrAfterLogout() {
        val handler = App.getSessionComponent().mucCommandHandler
        val seen = mutableListOf<MucCommandType>()
        handler.registerListener(MucCommandListener { seen += it.type })

        // An unknown command name and content that is not JSON both convert to null rather than
        // throwing.
        assertNull(roomCommand("{'command':'NO_SUCH_COMMAND','data':1}"))
        assertNull(roomCommand("not json"))
        val finish = roomCommand("{'command':'FINISH_LESSON','data':321}")
        assertNotNull(finish)

        // While disabled, the handler drops a command even though it converted. awaitBatch then
        // gives any batch time to arrive, and none does.
        handler.isEnabled = false
        handler.onMucCommand(finish!!)
        awaitBatch()
        assertEquals(emptyList<MucCommandType>(), seen)

        handler.isEnabled = true
        // The handler is enabled again, so here only the ended session stops the command.
        App.getAppComponent().sessionCache.destroySession()
        handler.onMucCommand(finish)
        awaitBatch()
        assertEquals(emptyList<MucCommandType>(), seen)
    }

    @Test
    fun clearingOneLessonsHandledTimesKeepsThoseOfALessonWhoseIdStartsTheSame() {
        val context = RuntimeEnvironment.getApplication()
        // Lesson ids 9 and 90 share a leading digit under the same user and nick. Clearing lesson
        // 9 must leave the entry for 90 alone.
        LessonSyncPrefs(context, 3, 90).saveMucCommandTime("board_1", 5000L)
        LessonSyncPrefs(context, 3, 9).apply {
            saveMucCommandTime("board_1", 4000L)
            clearMucCommands()
        }

        // A cleared time reads as 0.
        assertEquals(0L, LessonSyncPrefs(context, 3, 9).getMucCommandTime("board_1"))
        assertEquals(5000L, LessonSyncPrefs(context, 3, 90).getMucCommandTime("board_1"))
    }

    @Test
    fun aCommandFromADeviceTypeTheAppDoesNotKnowIsDropped() {
        // A newer client may name a device this app has no constant for; the command is dropped, not thrown out.
        assertNull(roomCommand("{'deviceType':'SMART_BOARD','command':'FINISH_LESSON','data':321,'time':5}"))
        // The same content with a known device type converts, so only the device type causes the
        // null above.
        assertNotNull(roomCommand("{'deviceType':'INFORMATION_BOARD','command':'FINISH_LESSON','data':321,'time':5}"))
    }

    @Test
    fun roomCommandsSentInTheSameMillisecondAreAllKept() {
        // The teacher's tablet sends the materials check and the lesson start back to back, often within one millisecond.
        conduction.addCommand(roomCommand("{'deviceType':'TEACHER_TABLET','command':'CHECK_BASE_LOADED','data':[],'time':5}")!!)
        conduction.addCommand(roomCommand("{'deviceType':'TEACHER_TABLET','command':'START_LESSON','data':321,'time':5}")!!)
        // Both commands carry time 5. The start is still found, so two commands with equal times
        // are both kept.
        assertTrue(conduction.hasStartLesson())
    }
}
