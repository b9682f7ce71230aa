/*
 * Gives Moxy a new TestLessonViewState each time the presenter's view state is requested.
 */
package ru.telralor.mes.lesson_conduction.lesson_test.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import test.TestLessonViewState

open class `LessonTestPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return TestLessonViewState()
    }
}
