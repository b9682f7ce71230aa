/*
 * A process-wide singleton that broadcasts either a bare refresh signal or a new
 * EvraLinModel to its subscribers. Each emit goes to its own subject. Each subscribe pairs
 * the caller's action with a handler that logs failures at debug level under the IN_LESSON tag,
 * and returns whatever the subject's Q returns.
 */
package app.lesson.refresh

import app.logging.AppLogger
import hb.b_2
import pa.g_2
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel

/**
 * Шина событий обновления урока и его настроек
 */
object LessonRefreshBus {

    private val refreshSubject = b_2.a0<Unit>()

    private val settingsSubject = b_2.a0<EvraLinModel>()

    private fun logRefreshError(it: Throwable) =
        AppLogger.debug(
            msg = "Error refreshAction",
            exception = it,
            logTag = "IN_LESSON"
        )

    private fun logSettingsError(it: Throwable) =
        AppLogger.debug(
            msg = "Error refreshSettings",
            exception = it,
            logTag = "IN_LESSON"
        )

    fun emitRefresh() {
        refreshSubject.e(Unit)
    }

    fun emitSettings(settingsModel: EvraLinModel) {
        settingsSubject.e(settingsModel)
    }

    fun subscribeRefresh(
        refreshAction: g_2<Unit>
    ) = refreshSubject.Q(refreshAction, ::logRefreshError)

    fun subscribeSettings(
        refreshAction: g_2<EvraLinModel>
    ) = settingsSubject.Q(refreshAction, ::logSettingsError)
}
