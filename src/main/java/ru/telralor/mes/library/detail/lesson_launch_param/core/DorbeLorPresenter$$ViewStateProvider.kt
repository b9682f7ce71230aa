/*
 * Moxy finds this provider by the presenter's name; each call returns a new DorbeLorViewState,
 * the view state of the subject and group screen.
 */
package ru.telralor.mes.library.detail.lesson_launch_param.core

import app.filters.view2.DorbeLorViewState
import moxy.MvpView
import moxy.viewstate.MvpViewState

/**
 * Создаёт [DorbeLorViewState] для [DorbeLorPresenter].
 */
class `DorbeLorPresenter$$ViewStateProvider` : moxy.ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return DorbeLorViewState()
    }
}
