/*
 * Logs a warning under LESSON_LIFECYCLE when clearing saved lessons from the database fails; d
 * forwards to handleError.
 */
package lesson.conduction

import app.logging.AppLogger
import pa.g_2

class ClearSavedLessonsErrorHandler : g_2<Throwable> {
  fun handleError(throwable: Throwable) {
    AppLogger.warn(
      "Не смогли очисть БД от сохраненных для восстановления уроков", throwable, "LESSON_LIFECYCLE"
    )
  }

  override fun d(throwable: Throwable) {
    handleError(throwable)
  }
}
