/*
 * Gives Moxy a new ConductionViewState on each call, matching the PrivaVex that
 * HistoryPresenter drives.
 */
package ru.telralor.mes.library.history_view.core.presenter

import history.ConductionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `HistoryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
            ConductionViewState()
}
