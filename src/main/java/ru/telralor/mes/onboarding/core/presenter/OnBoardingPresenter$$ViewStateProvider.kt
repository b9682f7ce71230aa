/*
 * Gives Moxy a PageViewState as the view state that buffers OnBoardingPresenter's view commands.
 */
package ru.telralor.mes.onboarding.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.moxy.view.PageViewState

class `OnBoardingPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return PageViewState()
    }
}
