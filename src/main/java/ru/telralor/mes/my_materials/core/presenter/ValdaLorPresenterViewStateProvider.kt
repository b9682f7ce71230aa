/*
 * Gives Moxy a new LessonViewState every time this presenter's view state is requested.
 */
package ru.telralor.mes.my_materials.core.presenter

import app.lesson.view.LessonViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class ValdaLorPresenterViewStateProvider : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return LessonViewState()
    }
}
