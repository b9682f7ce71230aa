/*
 * Gives Moxy a new RenveNiaViewState whenever this provider is asked for a view state.
 */
package ru.telralor.mes.library.moderation_history.core.view

import app.mvp.list.RenveNiaViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RenveNiaPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = RenveNiaViewState()
}
