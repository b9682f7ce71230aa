package lesson.conduction

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.di3.UserSessionData
import ui.variants.VariantDistributionFragment
import ru.telralor.mes.model.TeacherLessonModel
import ru.telralor.mes.model.DorreTro
import lesson.teststages.TestStagesFragment3
import androidx.fragment.app.FragmentActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.detail.ui.LessonDetailedFragment
import ru.telralor.mes.library.detail.core.presenter.LessonDetailedPresenter
import dorbelor.DorbeLorSettingsFragment
import dorbelor.view.DorbeLorFragment
import ru.telralor.mes.main.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.fragment.app.DialogFragment
import ru.telralor.mes.ui.widget.SwitchItemView
import org.robolectric.shadows.ShadowDialog
import ru.telralor.mes.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.api2.jabber.JClient
import ru.telralor.mes.api2.jabber.LocalRelay
import ru.telralor.mes.app.App
import ru.telralor.mes.lesson_conduction.states.MelsaNoType
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.ui.lesson.InnerTeacherLessonPhoneActivity
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shownTexts
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.Profile
import ru.telralor.mes.user.model.UserInfo
import session.AppSettings

/** A signed-in teacher conducts a lesson against the LOCAL stand and a lesson relay. */
@RunWith(RobolectricTestRunner::class)
class TeacherLessonTest {

    private lateinit var stand: LocalStand
    private lateinit var relay: LocalRelay
    private val room = "321@conference.localhost"

    private fun calendarLesson(status: String, id: Int = 321) =
        """{"id":$id,"name":"Дроби","date":"2026-12-16","group_id":5,"teacher_id":3,"subject_id":9,"lesson_template_id":44,"status":"$status","mono":false}"""

    @Before
    fun signedInTeacher() {
        stand = LocalStand()
        relay = LocalRelay()
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "3f2a9c1d7e5b4a60")
        App.getAppComponent().sessionCache.createSession(UserSessionData(3, 30, "token", true, "30", Profiles.UserType.TEACHER))
        // Sign-in leaves the token and the profile on the main session, which the testing system's requests carry.
        AppSettings.setMainSession("teacher")
        AppSettings.getMainSession().setAuthToken("token")
        AppSettings.getMainSession().addProfiles(listOf(Profile.createForGuest(30, "teacher")))
        App.getAppComponent().provider.login(UserProfile(UserInfo(Contact.Teacher())), null)
        // What the main screen does once signed in: room commands are handled and the Jabber client connects.
        App.getSessionComponent().mucCommandHandler.start()
        JClient.lastInstance!!.start()
        waitUntil { JClient.lastInstance!!.isLogonInJabber }
    }

    @After
    fun signOut() {
        App.getAppComponent().sessionCache.destroySession()
        relay.close()
        stand.close()
    }

    /**
     * The teacher opens template 44 from the library, presses play on its detail screen, picks group 5 and the settings,
     * and launches; returns the lesson screen's intent. The stand plans calendar lesson [id] for it.
     */
    private fun launchLesson(template: String = TEMPLATE, id: Int = 321): Intent {
        stand.reply("GET /cms/api/lesson_templates/44", template)
        stand.reply("GET /api/groups", """[{"id":5,"name":"5А","subject_id":9,"subject":{"id":9,"name":"Математика"}}]""")
        stand.reply("POST /api/calendar_lessons", calendarLesson("NEW", id))
        stand.reply("GET /api/calendar_lessons/$id", calendarLesson("NEW", id))
        stand.reply("PUT /api/calendar_lessons/$id", calendarLesson("IN_PROGRESS", id))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        fun screen() = main.supportFragmentManager.findFragmentById(R.id.container)
        App.getAppComponent().accountStore.openTask(44)
        waitUntil { screen() is LessonDetailedFragment && screen()!!.view != null }
        val play = screen()!!.requireView().findViewById<View>(R.id.flPlay)
        waitUntil { play.isShown }
        play.performClick()

        // The launch screen: the template's subject comes first; the teacher picks its group.
        waitUntil { screen() is DorbeLorFragment && screen()!!.view != null }
        var launch = screen()!!.requireView()
        assertEquals("Математика", launch.findViewById<TextView>(R.id.tvCurrentSubject).text.toString())
        launch.findViewById<View>(R.id.chooseGroupContainer).performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag("GroupSelector")?.view != null }
        val groups = main.supportFragmentManager.findFragmentByTag("GroupSelector")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { groups.childCount == 2 }
        groups.getChildAt(1).performClick()
        waitUntil { launch.findViewById<TextView>(R.id.tvCurrentGroup).text == "5А" }

        // Its settings screen keeps the time control on and returns to the launch screen.
        launch.findViewById<View>(R.id.btnEvraLin).performClick()
        waitUntil { screen() is DorbeLorSettingsFragment && screen()!!.view != null }
        screen()!!.requireView().findViewById<View>(R.id.btnApply).performClick()
        waitUntil { screen() is DorbeLorFragment && screen()!!.view != null }
        launch = screen()!!.requireView()
        val start = launch.findViewById<View>(R.id.btnLaunchLesson)
        waitUntil { start.isEnabled }
        start.performClick()

        // The relay invites everyone concerned once the lesson is in progress; the teacher then enters its room.
        waitUntil { "PUT /api/calendar_lessons/$id" in stand.requests }
        relay.send("xmpp.muc.invite", JSONObject().put("room", "$id@conference.localhost"))
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun teacherLaunchesALessonTemplateForAGroupAndEntersItsRoom() {
        val screen = launchLesson()

        // The calendar lesson was created for the template, group and subject, then set in progress.
        val created = stand.bodies["POST /api/calendar_lessons"]!!
        assertTrue(created, "lesson_template_id=44" in created && "group_id=5" in created && "subject_id=9" in created)
        assertEquals("status=1", stand.bodies["PUT /api/calendar_lessons/321"])
        val join = relay.received.first { it.first == "xmpp.muc.join" }.second
        assertEquals(room, join.getString("room"))
        assertEquals("30", join.getString("nick"))
        // Entered as the room's moderator, it started the lesson for the pupils and opened the lesson screen.
        assertTrue(relay.commands().toString(), relay.commands().any { "'command':'START_LESSON'" in it && "'data':321" in it })
        assertEquals(321, screen.getIntExtra("calendar_lesson_id", 0))
        val conduction = App.getSessionComponent().galriViaManager.findByKey(room)!!
        assertEquals(MelsaNoType.OPENING_ACTIVITY, conduction.status)
        // The detail screen it was launched from follows the new conduction's status.
        assertTrue(conduction.conductionListeners.any { it.javaClass.enclosingClass == LessonDetailedPresenter::class.java })
    }

    private fun shows(stage: Int, url: String) = relay.commands().any {
        "'deviceType':'PUPIL_TABLET'" in it && "'command':'SHOW_CONTENT_COMMAND'" in it && "'stageId':$stage" in it && url in it
    }

    private fun stopsPupils() = relay.commands().count { "'deviceType':'PUPIL_TABLET'" in it && "'command':'STOP_CONTENT_COMMAND'" in it }

    @Test
    fun lessonScreenMovesThroughTheStagesAndFinishesTheLesson() {
        val intent = launchLesson()
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        val conduction = App.getSessionComponent().galriViaManager.findByKey(room)!!
        waitUntil { conduction.status == MelsaNoType.LISTENING_MESSAGES }
        // The first stage starts: the pupils get its material meant for them, and its time counts from now.
        waitUntil { shows(0, "slide_id=u1") }
        assertTrue(screen.findViewById<TextView>(R.id.tvStageDuration).text.matches(Regex("00:0\\d")))

        // The next stage shares its own material; a stage with none for the pupils stops what they were shown.
        screen.findViewById<View>(R.id.nextBlockButton).performClick()
        waitUntil { relay.commands().any { "'command':'STAGE'" in it } }
        waitUntil { shows(1, "slide_id=u2") }
        screen.findViewById<View>(R.id.nextBlockButton).performClick()
        waitUntil { stopsPupils() == 1 }

        stand.reply("PUT /api/calendar_lessons/321", calendarLesson("FINISHED"))
        shadowOf(screen).clickMenuItem(R.id.finish_lesson_id)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { relay.commands().count { "'command':'FINISH_LESSON'" in it } == 3 }
        assertEquals(MelsaNoType.LIFECYCLE_FINISHED, conduction.status)
        assertTrue(screen.isFinishing)
        // The calendar lesson is finished on the server; the next launch plans a new one rather than reopening it.
        waitUntil { stand.bodies["PUT /api/calendar_lessons/321"] == "status=2" }
        assertEquals(322, launchLesson(id = 322).getIntExtra("calendar_lesson_id", 0))
    }

    @Test
    fun teacherSigningInWhileItsLessonIsInProgressGetsBackIntoIt() {
        // The relay's pending invite comes at sign-in, before the profile holds the calendar lesson or its template.
        stand.reply("GET /api/calendar_lessons/321", calendarLesson("IN_PROGRESS"))
        stand.reply("GET /cms/api/lesson_templates/44", TEMPLATE)
        relay.send("xmpp.muc.invite", JSONObject().put("room", room))

        // The conduction loads them, enters the room and opens the lesson screen, without starting the lesson again.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(321, intent.getIntExtra("calendar_lesson_id", 0))
        assertEquals(room, relay.received.first { it.first == "xmpp.muc.join" }.second.getString("room"))
        assertEquals(MelsaNoType.OPENING_ACTIVITY, App.getSessionComponent().galriViaManager.findByKey(room)!!.status)
        assertTrue(stand.requests.toString(), stand.requests.none { it == "POST /api/calendar_lessons" || it.startsWith("PUT ") })
        // Its screen shares the current stage as a launched lesson does: the pupils keep the stage's material.
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
        waitUntil { shows(0, "slide_id=u1") }
        assertEquals(0, stopsPupils())
    }

    @Test
    fun aPhoneLessonScreenWhoseLessonIsNoLongerConductedClosesItself() {
        // No conduction holds calendar lesson 321 (say, its screen is reopened after the lesson ended): no lesson model.
        val intent = Intent(RuntimeEnvironment.getApplication(), InnerTeacherLessonPhoneActivity::class.java)
            .putExtra("calendar_lesson_id", 321).putExtra(LessonTemplate::class.java.name, 44)
        val screen = Robolectric.buildActivity(InnerTeacherLessonPhoneActivity::class.java, intent).setup().get()
        shadowOf(screen.mainLooper).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun onATabletTheShareSheetStopsAndSharesTheStageMaterialWithThePupils() {
        val intent = launchLesson()
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java), intent).setup().get()
        waitUntil { shows(0, "slide_id=u1") }
        val pupilsToggle = screen.findViewById<View>(R.id.children_broadcast)
        assertTrue(pupilsToggle.isActivated)

        // The sheet names what it shares and with whom; the teacher turns the pupils' switch over and applies.
        fun switchPupilsOver() {
            screen.findViewById<View>(R.id.flZalteDor).performClick()
            waitUntil { (screen.supportFragmentManager.findFragmentByTag("ZalteDorBottomSheet") as? DialogFragment)?.dialog != null }
            val sheet = (screen.supportFragmentManager.findFragmentByTag("ZalteDorBottomSheet") as DialogFragment).requireDialog()
            assertEquals("Трансляция материала", sheet.findViewById<TextView>(R.id.tvTitle).text.toString())
            assertEquals("Применить", sheet.findViewById<TextView>(R.id.btnApply).text.toString())
            val pupils = sheet.findViewById<SwitchItemView>(R.id.swLessonPupil)
            assertEquals("Трансляция ученикам", pupils.binding.title.text.toString())
            pupils.performClick()
            sheet.findViewById<View>(R.id.btnApply).performClick()
        }
        switchPupilsOver()
        waitUntil { stopsPupils() == 1 }
        waitUntil { !pupilsToggle.isActivated }
        switchPupilsOver()
        waitUntil { relay.commands().count { "'deviceType':'PUPIL_TABLET'" in it && "'command':'SHOW_CONTENT_COMMAND'" in it } == 2 }
        waitUntil { pupilsToggle.isActivated }
    }

    @Test
    fun testStageGeneratesVariantsDistributesThemStartsThePupilsTestsAndCountsTheirAnswers() {
        groupOfTwoPupils()
        stand.reply("GET /exam/player/api/binding/42/spec", """{"id":7,"name":"Привязка"}""")
        stand.reply("GET /exam/player/api/spec/7", """{"id":7,"name":"Контрольная по дробям","questions_per_variant_count":5,"possible_variants_count":4}""")
        stand.reply("POST /exam/rest/secure/testplayer/group", """{"id":900}""")
        stand.reply("GET /exam/player/api/variants/generate/900", """{"id":900,"variants":[{"id":501,"tasks":[]}]}""")
        stand.reply("POST /exam/player/api/variants/900", "{}")
        stand.reply("PUT /api/variants/501", "{}")
        val intent = launchLesson(TEST_TEMPLATE)
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java), intent).setup().get()
        val conduction = App.getSessionComponent().galriViaManager.findByKey(room)!!
        waitUntil { conduction.status == MelsaNoType.LISTENING_MESSAGES }
        val stage = TeacherLessonModel.getInstanceForLessonId(44).currentStage!!
        assertEquals(DorreTro.State.ALLOCATING_STUDENTS, stage.state)

        // The pupils come into the room; the teacher asks them to pick their variants, and each pupil's tablet answers.
        for (pupil in listOf(7, 8)) relay.send("xmpp.muc.roster", relay.roster(room, "${pupil}0", "participant", pupil, "tab", "[100]"))
        waitUntil { TeacherLessonModel.getInstanceForLessonId(44).absentStudents.isEmpty() }
        val stages = screen.supportFragmentManager.fragments.filterIsInstance<TestStagesFragment3>().single()
        waitUntil { "GET /exam/player/api/spec/7" in stand.requests }
        // The test stage lists its variant with the pupils assigned to it, under its distribute button.
        assertTrue(shownTexts(stages.requireView()).toString(), shownTexts(stages.requireView()).containsAll(listOf("Вариант 1", "Назначен 0 ученикам", "Распределить варианты")))
        stages.requireView().findViewById<View>(R.id.btnDistribute).performClick()
        waitUntil { stages.childFragmentManager.fragments.any { it is VariantDistributionFragment && it.view != null } }
        val distribution = stages.childFragmentManager.fragments.single { it is VariantDistributionFragment }.requireView()
        distribution.findViewById<View>(R.id.btnDistribute).performClick()
        waitUntil { relay.commands().any { "'command':'SELF_DISTRIBUTION_VARIANTS'" in it } }
        for (pupil in listOf(70, 71)) relay.send("xmpp.muc.message", JSONObject().put("room", room).put("nick", "$pupil").put("format", "text")
            .put("content", "{'time':${System.currentTimeMillis()},'deviceType':'TEACHER_TABLET','senderId':${pupil / 10},'command':'SET_VARIANT','data':{'pupilId':$pupil,'variantId':0}}"))

        waitUntil { "Назначен 2 ученикам" in shownTexts(stages.requireView()) }

        // Starting the test generates the variants in the testing system and sends it the distribution.
        val start = distribution.findViewById<View>(R.id.fabStartTest)
        waitUntil { start.isShown }
        start.performClick()
        waitUntil { stage.state != DorreTro.State.ALLOCATING_STUDENTS }
        assertEquals("""{"variants":[{"variant_id":501,"users":[7,8]}]}""", stand.bodies["POST /exam/player/api/variants/900"])
        // Each pupil's tablet starts the test on its variant; the teacher's screen turns to the test's statistics.
        for (pupil in listOf(7, 8)) assertTrue(relay.commands().toString(), relay.commands().any {
            "'command':'TEST_CONTROL_COMMAND'" in it && "'action':'start'" in it && "'userId':$pupil," in it && "'variant_id':501" in it })
        assertTrue(stage.isStatistics)

        // The stage timer stops the test when its time is up (this test has none), and the testing system stops its variant.
        waitUntil { stage.state == DorreTro.State.FINISHED }
        waitUntil { "PUT /api/variants/501" in stand.requests }
        assertEquals("""{"status": "stop"}""", stand.bodies["PUT /api/variants/501"])

        // A pupil's tablet tells that it answered question 1; the teacher asks the testing system about that answer and
        // the test's summary counts it: one of the variant's ten answers (two pupils, five questions).
        stand.reply("GET /api/variant/501/answer/1/user/7", """{"answer_status":"correct"}""")
        relay.send("xmpp.muc.message", JSONObject().put("room", room).put("nick", "70").put("format", "text")
            .put("content", "{'time':${System.currentTimeMillis()},'deviceType':'TEACHER_TABLET','senderId':7,'command':'ANSWER','data':{'pathType':'URL','userId':7,'spentTime':0,'variant_id':501,'question_index':0}}"))
        waitUntil { "GET /api/variant/501/answer/1/user/7" in stand.requests }
        waitUntil { screen.findViewById<TextView>(R.id.tvLineChartPercent)?.text == "10%" }
    }

    @Test
    fun aPupilTappedAsTheDistributionIsSortedIsLeftAsItWasAndALaterTapAssignsTheVariant() {
        val screen = testLessonWithBothPupilsIn()
        val stages = screen.supportFragmentManager.fragments.filterIsInstance<TestStagesFragment3>().single()
        // The teacher opens the test's one variant, so that a tap on a pupil gives it that variant.
        val variants = stages.requireView().findViewById<RecyclerView>(R.id.rvStages)
        waitUntil { variants.childCount == 1 }
        variants.getChildAt(0).performClick()
        waitUntil { stages.childFragmentManager.fragments.any { it is VariantDistributionFragment && it.view != null } }
        val distribution = stages.childFragmentManager.fragments.single { it is VariantDistributionFragment }.requireView()
        val rows = distribution.findViewById<RecyclerView>(R.id.rvStudents)
        waitUntil { rows.childCount == 2 }

        // The teacher sorts the pupils by variant and taps a pupil before the list is laid out again: the tap is lost.
        shadowOf(screen).clickMenuItem(R.id.menu_sort_by_var)
        rows.getChildAt(0).performClick()
        waitUntil { rows.childCount == 2 && !rows.isLayoutRequested }
        assertTrue(shownTexts(rows).toString(), shownTexts(rows).none { it.startsWith("Вариант") })
        // The next tap gives that pupil the variant.
        rows.getChildAt(0).performClick()
        waitUntil { shownTexts(rows).any { it.startsWith("Вариант") } }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun onATabletTheTestStagePanelOpensTheDistributionWhereThePupilsPickTheirVariants() {
        val screen = testLessonWithBothPupilsIn()

        // The test stage's panel lies over the stage area: its variant with the pupils assigned to it, and its distribute button.
        val panel = screen.findViewById<View>(R.id.testStagesPreviewLayout)
        waitUntil { panel.isShown && "Назначен 0 ученикам" in shownTexts(panel) }
        assertTrue(panel.z > screen.supportFragmentManager.findFragmentByTag("TEACHER_CONDUCTION_FRAGMENT")!!.requireView().z)
        val distribute = panel.findViewById<TextView>(R.id.btnDistribute)
        assertEquals("Распределить варианты", distribute.text.toString())
        distribute.performClick()

        // The distribution shows the pupils beside the variants; the pupils are asked to pick, and their picks come in.
        val distribution = screen.findViewById<View>(R.id.testStagesDistributionLayout)
        waitUntil { distribution.isShown && shownTexts(screen.findViewById(R.id.studentListContainer)) == listOf("Петров Иван", "Сидорова Анна") }
        distribution.findViewById<TextView>(R.id.btnSelfDistribution).performClick()
        waitUntil { relay.commands().any { "'command':'SELF_DISTRIBUTION_VARIANTS'" in it && "'deviceType':'PUPIL_TABLET'" in it } }
        for (pupil in listOf(70, 71)) relay.send("xmpp.muc.message", JSONObject().put("room", room).put("nick", "$pupil").put("format", "text")
            .put("content", "{'time':${System.currentTimeMillis()},'deviceType':'TEACHER_TABLET','senderId':${pupil / 10},'command':'SET_VARIANT','data':{'pupilId':$pupil,'variantId':0}}"))
        waitUntil { "Назначен 2 ученикам" in shownTexts(distribution) }

        // The test starts: the distribution gives the stage area to the test's results.
        stand.reply("POST /exam/rest/secure/testplayer/group", """{"id":900}""")
        stand.reply("GET /exam/player/api/variants/generate/900", """{"id":900,"variants":[{"id":501,"tasks":[]}]}""")
        stand.reply("POST /exam/player/api/variants/900", "{}")
        distribution.findViewById<View>(R.id.btnStartTest).performClick()
        waitUntil { "POST /exam/player/api/variants/900" in stand.requests && !distribution.isShown }
    }

    /** The test template's lesson screen for the stand's group 5, once both its pupils have entered the room. */
    private fun testLessonWithBothPupilsIn(): FragmentActivity {
        groupOfTwoPupils()
        stand.reply("GET /exam/player/api/binding/42/spec", """{"id":7,"name":"Привязка"}""")
        stand.reply("GET /exam/player/api/spec/7", """{"id":7,"name":"Контрольная по дробям","questions_per_variant_count":5,"possible_variants_count":4}""")
        val intent = launchLesson(TEST_TEMPLATE)
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java), intent).setup().get()
        for (pupil in listOf(7, 8)) relay.send("xmpp.muc.roster", relay.roster(room, "${pupil}0", "participant", pupil, "tab", "[100]"))
        waitUntil { TeacherLessonModel.getInstanceForLessonId(44).absentStudents.isEmpty() }
        return screen
    }

    /** The stand's group 5 with its two pupils (profiles 70 and 71 of users 7 and 8), which the teacher's lesson loads. */
    private fun groupOfTwoPupils() {
        stand.reply("GET /jersey/api/groups", """[{"id":5,"name":"5А","student_ids":[70,71]}]""")
        stand.reply("GET /core/api/academic_years", """[{"id":26,"name":"2026/27","current_year":true}]""")
        stand.reply("GET /core/api/student_profiles", """[{"id":70,"user_id":7,"short_name":"Петров Иван"},{"id":71,"user_id":8,"short_name":"Сидорова Анна"}]""")
    }

    companion object {
        private fun slides(name: String, uid: String, display: String) = JSONObject().put("type", "Slides").put("name", name).put("duration", 10)
            .put("data", JSONArray().put(JSONObject().put("material_key", "s1").put("title", "Слайд").put("uid", uid).put("display_type", display)))

        /** Lesson template 44 of subject 9: three stages of slides, the first two shown on the pupils' tablets. */
        private val TEMPLATE = JSONObject().put("id", 44).put("type", "LessonTemplate").put("name", "Дроби").put("subject_id", 9)
            .put("json_content", JSONObject()
                .put("used_materials", JSONArray().put(JSONObject().put("key", "s1").put("material_id", 11).put("material_type", "Slide")))
                .put("stages", JSONArray().put(slides("Объяснение", "u1", "student_pad")).put(slides("Закрепление", "u2", "student_pad"))
                    .put(slides("Итог", "u3", "teacher_pad"))).toString())
            .toString()

        /** Lesson template 44 whose stage is a test of the testing system (binding 42). */
        private val TEST_TEMPLATE = JSONObject().put("id", 44).put("type", "LessonTemplate").put("name", "Дроби").put("subject_id", 9)
            .put("json_content", JSONObject()
                .put("used_materials", JSONArray().put(JSONObject().put("key", "t1").put("material_id", 42).put("material_type", "BindTestSpecification")))
                .put("stages", JSONArray().put(JSONObject().put("type", "Test").put("name", "Контрольная").put("duration", 0)
                    .put("data", JSONArray().put(JSONObject().put("material_key", "t1").put("title", "Контрольная"))))).toString())
            .toString()
    }
}
