/*
 * LessonAccessChecker decides by contact type whether a profile may start a lesson. Teachers and
 * content developers pass, while students and parents get AccessErrorException. A true second
 * argument lets even a student through.
 */
package lesson

import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.common.access.AccessErrorException
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.UserInfo

@RunWith(RobolectricTestRunner::class)
class LessonAccessCheckerTest {

    private val checker = LessonAccessChecker()

    /**
     * Wraps a bare contact in a profile, so only the contact type changes between calls.
     */
    private fun profile(contact: Contact) = UserProfile(UserInfo(contact))

    @Test
    fun onlyTeachersAndContentDevelopersStartALessonUnlessThePreviewSkipsTheCheck() {
        // These calls pass by not throwing; there is nothing else to assert.
        checker.checkCanStartLesson(profile(Contact.Teacher()), false)
        checker.checkCanStartLesson(profile(Contact.ContentDeveloper()), false)

        assertThrows(AccessErrorException::class.java) {
            checker.checkCanStartLesson(profile(Contact.Student()), false)
        }
        assertThrows(AccessErrorException::class.java) {
            checker.checkCanStartLesson(profile(Contact.Parent()), false)
        }

        // A base template (preview) is launched without the check, even by a pupil.
        checker.checkCanStartLesson(profile(Contact.Student()), true)
    }
}
