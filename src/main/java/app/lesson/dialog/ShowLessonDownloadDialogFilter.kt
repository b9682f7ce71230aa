/*
 * Accepts a notification only when its first extra is a ShowLessonDownloadDialogExtra, whatever
 * the event.
 */
package app.lesson.dialog

import app.notification.NotificationDelegate
import app.notification.NotificationEvent
import ru.telralor.mes.lesson_conduction.model.ShowLessonDownloadDialogExtra

class ShowLessonDownloadDialogFilter : NotificationDelegate {

    override fun intercept(event: NotificationEvent, vararg extra: Any): Boolean {
        // first() throws when no extras are passed.
        return extra.first() is ShowLessonDownloadDialogExtra
    }
}
