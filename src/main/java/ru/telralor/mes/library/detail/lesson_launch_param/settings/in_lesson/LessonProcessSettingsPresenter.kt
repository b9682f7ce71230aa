/*
 * Settings presenter used while a lesson is running. Each parameter change is broadcast on the
 * shared refresh bus and is always shown, and closing the screen emits a refresh event.
 */
package ru.telralor.mes.library.detail.lesson_launch_param.settings.in_lesson

import app.lesson.refresh.LessonRefreshBus

import lesson.conduction.GalriViaManager

import moxy.InjectViewState

import navigation.AppRouter

import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinPresenter

@InjectViewState
class LessonProcessSettingsPresenter(
    private val router: AppRouter,
    galriViaManager: GalriViaManager
) : EvraLinPresenter(galriViaManager = galriViaManager) {

    /**
     * Unlike the base version, this ignores whether a conduction is active, and it publishes to
     * the bus before showing the settings.
     */
    override fun handleLessonParams(lessonParams: EvraLinModel) {
        LessonRefreshBus.emitSettings(lessonParams)
        viewState.showSettings(lessonParams)
    }

    override fun proceed() {
        // Дополнительные действия не требуются в данном контексте.
    }

    fun closeSettings() {
        LessonRefreshBus.emitRefresh()
    }
}
