/*
 * Shared presenter logic for the lesson settings screen. It keeps the latest settings, sends them
 * to the view on request, and by default shows the settings view only when no lesson conduction is
 * active. Subclasses decide what proceed does and may override handleLessonParams.
 */
package ru.telralor.mes.library.detail.lesson_launch_param.settings.core

import app.lesson.EvraLinView

import lesson.conduction.GalriViaManager

import moxy.MvpPresenter

/**
 * Презентер для управления настройками урока.
 *
 * @param galriViaManager Менеджер проведения уроков для управления текущими уроками.
 */
abstract class EvraLinPresenter(
    private val galriViaManager: GalriViaManager
) : MvpPresenter<EvraLinView>() {

    /**
     * Текущие настройки урока.
     */
    private var settings: EvraLinModel = EvraLinModel()

    /**
     * Абстрактный метод для продолжения выполнения действий после обработки параметров урока.
     */
    abstract fun proceed()

    /**
     * Применяет новые настройки к текущему состоянию.
     *
     * @param model Новые настройки урока.
     */
    fun applySettings(model: EvraLinModel?) {
        if (model != null) {
            // The passed object itself is kept, not a copy. A null argument keeps the previous
            // settings, and those are still sent to the view.
            settings = model
        }
        viewState.appendSettings(settings)
    }

    /**
     * Обрабатывает параметры урока и обновляет представление, если урок не активен.
     *
     * @param lessonParams Параметры урока для обработки.
     */
    open fun handleLessonParams(lessonParams: EvraLinModel) {
        // Показываем настройки, если урок не проходит в настоящий момент
        if (galriViaManager.getActiveConductionOrNull() == null) {
            viewState.showSettings(lessonParams)
        }
    }
}
