/*
 * Logs a warning under LESSON_LIFECYCLE when clearing saved lessons from the database fails; accept
 * forwards to handleError.
 */
package lesson.conduction

import app.logging.AppLogger
import io.reactivex.functions.Consumer

class ClearSavedLessonsErrorHandler : Consumer<Throwable> {
  fun handleError(throwable: Throwable) {
    AppLogger.warn(
      "Не смогли очисть БД от сохраненных для восстановления уроков", throwable, "LESSON_LIFECYCLE"
    )
  }

  override fun accept(throwable: Throwable) {
    handleError(throwable)
  }
}
