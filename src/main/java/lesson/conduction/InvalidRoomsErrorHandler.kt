/*
 * Logs a warning under LESSON_LIFECYCLE, including the given list's contents, when clearing
 * invalid rooms of restored lessons fails.
 */
package lesson.conduction

import app.logging.AppLogger
import pa.g_2

class InvalidRoomsErrorHandler(private val list: ArrayList<*>) : g_2<Throwable> {
  fun handleError(throwable: Throwable) {
    AppLogger.warn(
      "Не удалось очистить невалидные комнаты для восстановленых уроков: $list",
      throwable,
      "LESSON_LIFECYCLE"
    )
  }

  override fun d(throwable: Throwable) {
    handleError(throwable)
  }
}
