/*
 * Gives Moxy a MaterialViewState as the view state behind AtomicDetailedPresenter's viewState
 * commands.
 */
package ru.telralor.mes.library.detail.core.presenter

import app.material.view.MaterialViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AtomicDetailedPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MaterialViewState()
}
