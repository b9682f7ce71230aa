/*
 * Gives Moxy a MaterialDetailViewState as the view state behind DefaultMaterialDetailedPresenter's
 * viewState commands.
 */
package ru.telralor.mes.library.detail.core.presenter

import app.material.view.MaterialDetailViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DefaultMaterialDetailedPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MaterialDetailViewState()
}
