/*
 * Supplies Moxy with the view state for the student lesson presenter, building a new
 * LessonTimerViewState on every request.
 */
package ru.telralor.mes.lesson_conduction.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.lesson.timer.LessonTimerViewState

class `StudentLessonPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return LessonTimerViewState()
    }
}
