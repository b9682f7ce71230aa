/*
 * Gives Moxy a new TestStagesViewState each time getViewState is called, for use as the
 * presenter's view-state.
 */
package ru.telralor.mes.ui.lessons.teststages

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.TestStagesViewState

class `TestStagesFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TestStagesViewState()
}
