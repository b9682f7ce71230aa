/*
 * Logs a warning under LESSON_LIFECYCLE when deleting lessons in the NOT_ENTERED_YET status fails;
 * nothing is rethrown.
 */
package lesson.conduction

import app.logging.AppLogger
import io.reactivex.functions.Consumer

class DeleteNotEnteredLessonsErrorHandler : Consumer<Throwable> {
  fun handleError(throwable: Throwable) {
    AppLogger.warn(
      "Не удалось удалить уроки со статусом NOT_ENTERED_YET", throwable, "LESSON_LIFECYCLE"
    )
  }

  override fun accept(throwable: Throwable) {
    handleError(throwable)
  }
}
