/*
 * Gives Moxy a TestSpecDetailedViewState as the view state behind TestSpecDetailedPresenter's
 * viewState.
 */
package ru.telralor.mes.library.detail.core.presenter

import app.material.view.TestSpecDetailedViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TestSpecDetailedPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TestSpecDetailedViewState()
}
