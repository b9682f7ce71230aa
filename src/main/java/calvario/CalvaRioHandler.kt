/*
 * Turns lesson-related notifications from NotificationCenter into router events, or ends the
 * activity's task on logout. register and unregister add and remove this observer for the fixed
 * dialogEvents set, so they should be paired across the host's lifecycle. onNotification maps each
 * event to one router post, casting the untyped extras to the type that event carries. Any other
 * event falls through to the empty else branch.
 */
package calvario

import android.app.Activity
import app.event.MessageEvent
import app.event.NoOpEvent
import app.event.ParagraphEvent
import app.event.ShowErrorEvent
import app.event.ShowLessonDownloadDialogEvent
import app.event.TaggedLogEvent
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import navigation.AppRouter
import ru.telralor.mes.BookParagraph
import ru.telralor.mes.lesson_conduction.model.ShowLessonDownloadDialogExtra

class CalvaRioHandler(
    private val router: AppRouter,
    private val activity: Activity
) : NotificationObserver {

  private fun showNotificationDialog(event: NotificationEvent, vararg extra: Any?) {
    // Expects extra[0] to be a String and extra[1] an Int, with the event name as the tag; missing
    // or differently typed extras throw at the cast.
    this.router.postError(TaggedLogEvent(event.name, extra[1] as Int, extra[0] as String))
  }

  private fun showDownloadDialog(vararg extra: Any?) {
    // The first extra must be a ShowLessonDownloadDialogExtra; it is forwarded unchanged on the
    // components channel.
    val message = extra[0] as ShowLessonDownloadDialogExtra
    this.router.postComponents(ShowLessonDownloadDialogEvent(message))
  }

  override fun onNotification(event: NotificationEvent, vararg extra: Any) {
    when (event) {
      NotificationEvent.SHOW_START_LESSON_ERROR_DIALOG -> this.showStartErrorDialog()
      NotificationEvent.SHOW_LESSON_COMPONENTS_DIALOG -> this.showDownloadDialog(*extra)
      NotificationEvent.SHOW_LIFECYCLE_FINISHED_DIALOG -> this.showNotificationDialog(event, *extra)
      NotificationEvent.SHOW_FAILED_TO_RESTORE_CONDUCTIONS_DIALOG -> this.showRestoreDialog()
      NotificationEvent.OPEN_PARAGRAPH -> this.openParagraph(extra[0] as BookParagraph)
      NotificationEvent.SHOW_DO_NOT_ENTER_LESSON_CAUSE_ANOTHER_LESSON_IS_WRECKLY_BROKEN -> this.showDoNotEnterDialog(event.name, extra[0] as String)
      // finishAndRemoveTask closes this activity and removes its task from recents, unlike the
      // other branches, which only post to the router.
      NotificationEvent.LOGOUT -> this.activity.finishAndRemoveTask()
      else -> {
      }
    }
  }

  private fun showRestoreDialog() {
    this.router.postError(NoOpEvent())
  }

  private fun openParagraph(paragraph: BookParagraph) {
    this.router.postCommand(ParagraphEvent(paragraph))
  }

  private fun showDoNotEnterDialog(tag: String, error: String) {
    this.router.postMessage(MessageEvent(tag = tag, message = error))
  }

  private fun showStartErrorDialog() {
    this.router.postError(ShowErrorEvent())
  }

  fun register() {
    NotificationCenter.addObservers(this, dialogEvents)
  }

  fun unregister() {
    NotificationCenter.removeObservers(this, dialogEvents)
  }

  companion object {
    /**
     * register subscribes this handler to exactly these events, so a case added to onNotification
     * also needs its event listed here to be subscribed.
     */
    private val dialogEvents = setOf(
        NotificationEvent.SHOW_START_LESSON_ERROR_DIALOG,
        NotificationEvent.SHOW_LESSON_COMPONENTS_DIALOG,
        NotificationEvent.SHOW_DO_NOT_ENTER_LESSON_CAUSE_ANOTHER_LESSON_IS_WRECKLY_BROKEN,
        NotificationEvent.SHOW_LIFECYCLE_FINISHED_DIALOG,
        NotificationEvent.SHOW_FAILED_TO_RESTORE_CONDUCTIONS_DIALOG,
        NotificationEvent.OPEN_PARAGRAPH,
        NotificationEvent.LOGOUT
    )
  }
}
