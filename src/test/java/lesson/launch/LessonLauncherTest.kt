/*
 * Checks LessonLauncher as a session would build it. A teacher's launch registers a conduction and
 * adds the template to the profile. A pupil's launch throws and leaves both untouched. Each test
 * first calls launcherFor, which ends any earlier session, creates one for the given role and logs
 * a profile in. Only then does it read the session component, so the launcher and the later
 * lookups use the same managers.
 */
package lesson.launch

import app.di3.UserSessionData
import lesson.LessonAccessChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import ru.telralor.mes.common.access.AccessErrorException
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.LoadingBrateRoState
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.UserInfo

@RunWith(RobolectricTestRunner::class)
class LessonLauncherTest {

    /** The launcher as the session component builds it, for a signed-in user of the given role. */
    private fun launcherFor(type: Profiles.UserType, contact: Contact): LessonLauncher {
        // The app component outlives a test, so a session left by an earlier one is ended first.
        App.getAppComponent().sessionCache.destroySession()
        App.getAppComponent().sessionCache.createSession(UserSessionData(3, 30, "token", true, "30", type))
        // Logging in gives the provider the profile that the teacher test reads the template from
        // and that the pupil test checks stays without it.
        App.getAppComponent().provider.login(UserProfile(UserInfo(contact)), null)
        // The session component is read after createSession, so it belongs to the session just
        // created.
        val session = App.getSessionComponent()
        return LessonLauncher(session.galriViaManager, session.mucCommandHandler, LessonAccessChecker(), App.getAppComponent().provider)
    }

    @Test
    fun teacherLaunchStartsAConductionThatFirstLoadsTheStages() {
        val launcher = launcherFor(Profiles.UserType.TEACHER, Contact.Teacher())
        val template = LessonTemplate(44)
        val settings = EvraLinModel()

        // The template's 44 and the 5 passed here are the two ids the conduction is found by
        // below, and false comes back as isPreview.
        launcher.launch(template, false, 5, settings)

        val conduction = App.getSessionComponent().galriViaManager.findByIds(44, 5)!!
        assertEquals(GalriVia.Scenario.START_LESSON_BUTTON, conduction.scenario)
        assertEquals(false, conduction.isPreview)
        // The state is the failure message, so a wrong state is named in the report.
        assertTrue(conduction.state.toString(), conduction.state is LoadingBrateRoState)
        // The template is now one the profile holds.
        assertTrue(App.getAppComponent().provider.profile2!!.getLessonTemplateById(44) === template)
    }

    @Test
    fun pupilIsRefusedAndNothingStarts() {
        val launcher = launcherFor(Profiles.UserType.PUPIL, Contact.Student())

        // Called without settings, so the method's default for them is used.
        assertThrows(AccessErrorException::class.java) { launcher.launch(LessonTemplate(44), false, 5) }

        assertNull(App.getSessionComponent().galriViaManager.findByIds(44, 5))
        assertNull(App.getAppComponent().provider.profile2!!.getLessonTemplateById(44))
    }
}
