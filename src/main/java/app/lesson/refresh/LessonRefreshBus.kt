/*
 * A process-wide singleton that broadcasts either a bare refresh signal or a new
 * EvraLinModel to its subscribers. Each emit goes to its own subject. Each subscribe pairs
 * the caller's action with a handler that logs failures at debug level under the IN_LESSON tag,
 * and returns the subscription's Disposable.
 */
package app.lesson.refresh

import app.logging.AppLogger
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel

/**
 * Шина событий обновления урока и его настроек
 */
object LessonRefreshBus {

    private val refreshSubject = PublishProcessor.create<Unit>()

    private val settingsSubject = PublishProcessor.create<EvraLinModel>()

    private fun logRefreshError(it: Throwable) =
        AppLogger.debug(
            "Error refreshAction",
            it,
            "IN_LESSON"
        )

    private fun logSettingsError(it: Throwable) =
        AppLogger.debug(
            "Error refreshSettings",
            it,
            "IN_LESSON"
        )

    fun emitRefresh() {
        refreshSubject.onNext(Unit)
    }

    fun emitSettings(settingsModel: EvraLinModel) {
        settingsSubject.onNext(settingsModel)
    }

    fun subscribeRefresh(
        refreshAction: Consumer<Unit>
    ) = refreshSubject.subscribe(refreshAction, ::logRefreshError)

    fun subscribeSettings(
        refreshAction: Consumer<EvraLinModel>
    ) = settingsSubject.subscribe(refreshAction, ::logSettingsError)
}
