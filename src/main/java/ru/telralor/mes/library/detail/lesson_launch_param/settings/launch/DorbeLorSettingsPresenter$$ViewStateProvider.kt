/*
 * Each call returns a new EvraLinViewState, and the in-lesson presenter's provider builds
 * the same type, so both screens share one view-state class.
 */
package ru.telralor.mes.library.detail.lesson_launch_param.settings.launch

import app.lesson.EvraLinViewState

import moxy.MvpView
import moxy.viewstate.MvpViewState

/**
 * Создаёт [EvraLinViewState] для [DorbeLorSettingsPresenter].
 */
class `DorbeLorSettingsPresenter$$ViewStateProvider` : moxy.ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return EvraLinViewState()
    }
}
