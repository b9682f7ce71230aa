/*
 * Holds the stream of lesson status update results and a list of updates in progress.
 * LessonRepository adds an entry before its request and removes it afterwards. It emits either the
 * lesson or the error as a result whose other side is null.
 */
package provider

import app.calendar2.CalendarLessonStatusUpdateResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.telralor.mes.api.model.lesson.CalendarLesson

class LessonStatusStore {
    data class CalendarLessonStatusUpdateInfo(
        val lessonId: Int,
        val status: CalendarLesson.Status
    )

    private val statusSubject = PublishSubject.create<CalendarLessonStatusUpdateResult>()
    private val pendingUpdates = mutableListOf<CalendarLessonStatusUpdateInfo>()

    fun getStatusObservable(): Observable<CalendarLessonStatusUpdateResult> {
        return statusSubject
    }

    fun addPendingUpdate(calendarLessonStatusUpdateInfo: CalendarLessonStatusUpdateInfo) {
        pendingUpdates.add(calendarLessonStatusUpdateInfo)
    }

    fun emitLesson(calendarLesson: CalendarLesson) {
        // A success result carries the lesson and a null error.
        statusSubject.onNext(CalendarLessonStatusUpdateResult(calendarLesson, null))
    }

    fun emitError(throwable: LessonRepository.CalendarLessonStatusUpdateException) {
        // A failure result carries a null lesson and the wrapped exception.
        statusSubject.onNext(CalendarLessonStatusUpdateResult(null, throwable))
    }

    fun removePendingUpdate(calendarLessonStatusUpdateInfo: CalendarLessonStatusUpdateInfo) {
        // Removes the first entry equal by lessonId and status; an absent entry leaves the list
        // unchanged.
        pendingUpdates.remove(calendarLessonStatusUpdateInfo)
    }
}
