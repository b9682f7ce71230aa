/*
 * Gives Moxy a new LessonViewState (the view state of ValdaLorPresenter's app.lesson.view.LessonView)
 * every time this presenter's view state is requested.
 */
package ru.telralor.mes.my_materials.core.presenter

import app.lesson.view.LessonViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the "$$ViewStateProvider" suffix of the presenter's class name
class `ValdaLorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return LessonViewState()
    }
}
