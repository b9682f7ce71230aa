/*
 * Gives Moxy a new LessonViewState each time LessonDetailedPresenter's view state is requested.
 */
package ru.telralor.mes.library.detail.core.presenter

import app.material.view.LessonViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LessonDetailedPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return LessonViewState()
    }
}
