/*
 * Each call returns a new instance, and the launch settings presenter's provider builds the same
 * class, so both presenters drive one view-state type.
 */
package ru.telralor.mes.library.detail.lesson_launch_param.settings.in_lesson

import app.lesson.EvraLinViewState

import moxy.MvpView
import moxy.viewstate.MvpViewState

/**
 * Создаёт [EvraLinViewState] для [LessonProcessSettingsPresenter].
 */
class `LessonProcessSettingsPresenter$$ViewStateProvider` : moxy.ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return EvraLinViewState()
    }
}
