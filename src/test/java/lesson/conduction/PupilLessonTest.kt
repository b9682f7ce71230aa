package lesson.conduction

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import app.di3.UserSessionData
import app.injection.members.StudentLessonFragment
import lesson.test.ui.ChooseTestVariantFragment
import lesson.test.ui.LessonTestFragment
import lesson2.PupilLessonTestFragment
import android.view.View
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.telralor.mes.book_content.fragments.lesson.PupilLessonContentFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telralor.mes.R
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.api2.jabber.JClient
import ru.telralor.mes.api2.jabber.LocalRelay
import ru.telralor.mes.api2.queue.RequestQueue
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.model.EntityType
import ru.telralor.mes.model.PupilLessonModel
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.model.muc.commands.ContentControl
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shown
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.UserInfo
import session.AppSettings

/** A signed-in pupil on the main screen follows a lesson that a teacher runs through the relay. */
@RunWith(RobolectricTestRunner::class)
class PupilLessonTest {

    private lateinit var stand: LocalStand
    private lateinit var relay: LocalRelay
    private val room = "321@conference.localhost"

    /** A room command as the teacher's tablet sends it (the app's own quoting). */
    private fun teacherSends(command: String, data: Any) = relay.send("xmpp.muc.message", JSONObject().put("room", room).put("nick", "30")
        .put("format", "text").put("content", "{'time':${System.currentTimeMillis()},'deviceType':'PUPIL_TABLET','senderId':3,'command':'$command','data':$data}"))

    @Before
    fun pupilOnTheMainScreen() {
        stand = LocalStand()
        relay = LocalRelay()
        // The teacher is in the room already.
        relay.occupants += listOf("30", "moderator", 3, "tab")
        stand.reply("GET /api/calendar_lessons/321", """{"id":321,"name":"Дроби","date":"2026-12-16","group_id":5,"teacher_id":3,"subject_id":9,"lesson_template_id":44,"status":"IN_PROGRESS","mono":false}""")
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1b7c")
        App.getAppComponent().sessionCache.createSession(UserSessionData(7, 70, "token", true, "70", Profiles.UserType.PUPIL))
        // Sign-in leaves the token on the main session and the request queue, which the testing system's requests carry.
        AppSettings.setMainSession("pupil")
        AppSettings.getMainSession().setAuthToken("token")
        RequestQueue.getInstance().onLogin(AppSettings.getMainSession(), 70)
        App.getAppComponent().provider.login(UserProfile(UserInfo(Contact.Student())), null)
        // The pupil's calendar lessons, as the sign-in loads them.
        val lesson = CalendarLesson(321, "Дроби", "2026-12-16", 5, 3, 9, 44, CalendarLesson.Status.NEW, false)
        App.getAppComponent().provider.entityCallbacks.onListLoaded(listOf(lesson), EntityType.CALENDAR_LESSONS)
    }

    @After
    fun signOut() {
        RequestQueue.getInstance().onLogout()
        App.getAppComponent().sessionCache.destroySession()
        relay.close()
        stand.close()
    }

    private var screenBeforeLesson: Class<*>? = null

    /** The pupil is on the main screen when the relay invites it and the teacher starts the lesson; returns that screen. */
    private fun joinLesson(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        waitUntil { JClient.lastInstance?.isLogonInJabber == true }
        screenBeforeLesson = main.supportFragmentManager.findFragmentById(R.id.container)?.javaClass
        relay.send("xmpp.muc.invite", JSONObject().put("room", room))
        waitUntil { "xmpp.muc.join" in relay.names() }
        teacherSends("START_LESSON", 321)
        teacherSends("CHECK_BASE_LOADED", "[]")
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) is StudentLessonFragment }
        return main
    }

    @Test
    fun pupilJoinsOnTheInviteFollowsTheStagesAndLeavesWhenTheLessonEnds() {
        val main = joinLesson()
        val conduction = App.getSessionComponent().galriViaManager.findByKey(room)!!
        waitUntil { conduction.status == MelsaNoType.LISTENING_MESSAGES }
        // The pupil tells the teacher it joined, and is told that the lesson starts (a first join, no reconnection).
        assertTrue(relay.commands().toString(), relay.commands().any { "'command':'JOIN_LESSON_COMMAND'" in it })
        assertTrue(ShadowToast.showedToast(main.getString(R.string.starting_lesson)))

        // The teacher shows the pupils its second stage: its number and name, and its content in the lesson frame.
        teacherSends("SHOW_CONTENT_COMMAND", "{'pathType':'URL','objectId':'http://localhost/slides/2','stageId':1,'stageName':'Закрепление'}")
        val lesson = main.supportFragmentManager.findFragmentById(R.id.container)!!
        val screen = lesson.requireView()
        waitUntil { screen.findViewById<TextView>(R.id.tvLessonTitleStepName).text == "Закрепление" }
        assertEquals("2", screen.findViewById<TextView>(R.id.tvStageNumber).text)
        fun page() = (lesson.childFragmentManager.findFragmentById(R.id.pupilLessonFrame) as? PupilLessonContentFragment)?.view?.let(::webViewIn)
        waitUntil { page()?.let { shadowOf(it).lastLoadedUrl } == "http://localhost/slides/2" }
        // The teacher's slideshow starts and stops: the page's slideshow does the same.
        val content = lesson.childFragmentManager.findFragmentById(R.id.pupilLessonFrame) as PupilLessonContentFragment
        for (action in listOf(ContentControl.Action.startSlideshow, ContentControl.Action.stopSlideshow)) {
            content.handleControl(ContentControl(action, arrayOf<Any>()))
            assertEquals("$action();", shadowOf(page()!!).lastEvaluatedJavascript)
        }
        // The lesson's time left goes to the header, not into messages.
        val time = screen.findViewById<TextView>(R.id.lessonTimeView)
        waitUntil { time.text.matches(Regex("\\d\\d:\\d\\d")) }
        assertEquals(main.getString(R.string.starting_lesson), ShadowToast.getTextOfLatestToast())

        teacherSends("FINISH_LESSON", 321)
        waitUntil { conduction.status == MelsaNoType.LIFECYCLE_FINISHED }
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) !is StudentLessonFragment }
        // The pupil is back on the screen it was on before the lesson.
        assertEquals(screenBeforeLesson, main.supportFragmentManager.findFragmentById(R.id.container)?.javaClass)
        assertEquals(null, App.getSessionComponent().galriViaManager.findByKey(room))
    }

    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webViewIn(group.getChildAt(it)) } }

    @Test
    fun pupilPicksItsVariantWhenTheTeacherDistributesThem() {
        val main = joinLesson()
        // The teacher's test stage lets the pupils pick one of its 3 variants: the pupil prepares for the test and sees the choice.
        teacherSends("SELF_DISTRIBUTION_VARIANTS", 3)
        val lesson = main.supportFragmentManager.findFragmentById(R.id.container)!!
        fun choice() = lesson.childFragmentManager.findFragmentById(R.id.pupilLessonFrame) as? ChooseTestVariantFragment
        waitUntil { choice()?.view?.isShown == true }
        assertEquals(PupilLessonModel.InTestState.PREPARING_FOR_TEST, App.getSessionComponent().loadingComponentsInteractor.getPupilLessonModel().inTestState)

        // The pupil picks the second variant; the teacher's tablet is told which.
        val second = shown(choice()!!.requireView(), TextView::class.java) { it.id == R.id.variant1_text }[1]
        assertEquals(main.getString(R.string.variant, 2), second.text.toString())
        (second.parent as View).performClick()
        waitUntil { relay.commands().any { "'command':'SET_VARIANT'" in it && "'deviceType':'TEACHER_TABLET'" in it && "'variantId':1" in it } }
    }

    @Test
    fun pupilTakesTheTestAndItsAnswersReachTheTestingSystemAndTheTeacher() {
        val main = joinLesson()
        // The teacher starts the test for this pupil on variant 501 of the testing system, two questions.
        val pupil = App.getAppComponent().provider.profile2!!.userId
        teacherSends("TEST_CONTROL_COMMAND", "{'action':'start','time':600000,'userId':$pupil,'variant_id':501,'testName':'Контрольная','spec_id':7,'question_count':2,'testBeginTime':${System.currentTimeMillis()}}")
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) is LessonTestFragment }
        fun test() = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<PupilLessonTestFragment>().firstOrNull()
        waitUntil { test()?.view != null }
        val web = test()!!.requireView().findViewById<WebView>(R.id.webView)
        val page = shadowOf(web)
        stand.reply("POST /api/answer/501/1", "{}")
        stand.reply("POST /api/answer/501/2", "{}")

        // Each question's page loads; the pupil confirms, and the page gives the app its answer (Robolectric runs no script).
        for ((question, answer) in listOf(1 to "1,3", 2 to "3/4")) {
            waitUntil { page.lastLoadedUrl == "http://localhost/control_test/501/$question" }
            page.webViewClient.onPageFinished(web, page.lastLoadedUrl)
            val asked = page.lastEvaluatedJavascriptCallback
            test()!!.requireView().findViewById<View>(R.id.button_confirm).performClick()
            waitUntil { page.lastEvaluatedJavascript == "getUserAnswer();" && page.lastEvaluatedJavascriptCallback !== asked }
            page.lastEvaluatedJavascriptCallback.onReceiveValue("\"$answer\"")
            waitUntil { "POST /api/answer/501/$question" in stand.requests }
            assertEquals("{\"answer\":\"$answer\"}", stand.bodies["POST /api/answer/501/$question"])
            // The teacher's tablet is told which question of which variant was answered.
            waitUntil { relay.commands().any { "'command':'ANSWER'" in it && "'question_index':${question - 1}" in it } }
        }
        // The last answer ends the test with the lesson's finish dialog; every answer the teacher got names its variant.
        waitUntil { test()?.childFragmentManager?.findFragmentByTag("TestFinishDialog") != null }
        assertTrue(relay.commands().filter { "'command':'ANSWER'" in it }.all { "'variant_id':501" in it })
    }
}
