/*
 * Loads calendar lessons for a profile within the ListEntityLoader flow. fetchFromWeb reads the
 * repository on the io scheduler and delivers results on the main thread. On success it posts the
 * list, and on failure it ends loading. handleLoaded posts data that is already loaded and also
 * saves a timestamp. entityType and updateKey identify what is loaded, keyed by the contact's id.
 */
package app.calendar

import android.util.Pair
import app.logging.AppLogger
import app.presenter.CalendarLessonInitDelegate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import provider.LessonRepository
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.app.App
import ru.telralor.mes.model.EntityType
import ru.telralor.mes.user.model.Contact

class CalendarLessonsPresenter(callbacks: CalendarLessonInitDelegate.EntityCallback,
                                profile: Contact,
                                forSessionId: String
) : ListEntityLoader<CalendarLesson, CalendarLesson>(callbacks, profile, forSessionId) {

    /**
     * Taken from the app-wide component when the presenter is built.
     */
    private val repository: LessonRepository = App.getAppComponent().formatter

    private fun onLessonsLoaded(result: List<CalendarLesson>) {
        AppLogger.debug("Loaded calendar lessons: $result", "CALENDAR_LESSON")
        postResult(result, false)
    }

    private fun onLessonsError(throwable: Throwable) {
        AppLogger.error("Failed to load calendar lessons: $throwable", "CALENDAR_LESSON")
        failLoading()
    }

    override fun fetchFromWeb() {
        repository.getCalendarLessons()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLessonsLoaded, ::onLessonsError)
    }

    override fun handleLoaded(data: List<CalendarLesson>) {
        postResult(data, false)
        // The timestamp is saved only on this path, not after onLessonsLoaded.
        saveTimestamp()
    }

    override fun getEntityType(): EntityType = EntityType.CALENDAR_LESSONS

    override fun getUpdateKey(): Pair<String, Any> = Pair("userid", contact.id)
}
