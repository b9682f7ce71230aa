/*
 * Gives Moxy a MaterialViewState3 as the view state behind GameAppDetailedPresenter's viewState
 * commands.
 */
package ru.telralor.mes.library.detail.core.presenter

import app.material.view.MaterialViewState3
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `GameAppDetailedPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MaterialViewState3()
}
