/*
 * Throws AccessErrorException with START_LESSON_DENIED unless the check is skipped or the user is
 * a teacher or content developer.
 */
package lesson

import ru.telralor.mes.common.access.AccessErrorException
import ru.telralor.mes.model.UserProfile

class LessonAccessChecker {
    @Throws(AccessErrorException::class)
    fun checkCanStartLesson(userProfile: UserProfile, skipAccessCheck: Boolean) {
        if (!skipAccessCheck && !userProfile.isTeacherOrContentDev()) throw AccessErrorException(LessonAccessError.START_LESSON_DENIED)
    }
}
