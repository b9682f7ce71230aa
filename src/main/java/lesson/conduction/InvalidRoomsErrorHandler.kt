/*
 * Logs a warning under LESSON_LIFECYCLE, including the given list's contents, when clearing
 * invalid rooms of restored lessons fails.
 */
package lesson.conduction

import app.logging.AppLogger
import io.reactivex.functions.Consumer

class InvalidRoomsErrorHandler(private val list: ArrayList<*>) : Consumer<Throwable> {
  fun handleError(throwable: Throwable) {
    AppLogger.warn(
      "Не удалось очистить невалидные комнаты для восстановленых уроков: $list",
      throwable,
      "LESSON_LIFECYCLE"
    )
  }

  override fun accept(throwable: Throwable) {
    handleError(throwable)
  }
}
