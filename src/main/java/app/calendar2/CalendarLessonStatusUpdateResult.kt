/*
 * Pairs an optional updated CalendarLesson with an optional update exception; success means no
 * exception is present.
 */
package app.calendar2

import provider.LessonRepository
import ru.telralor.mes.api.model.lesson.CalendarLesson

data class CalendarLessonStatusUpdateResult(
    val calendarLesson: CalendarLesson? = null,
    val throwable: LessonRepository.CalendarLessonStatusUpdateException? = null,
) {
    val isSuccess: Boolean
        get() = throwable == null
}
