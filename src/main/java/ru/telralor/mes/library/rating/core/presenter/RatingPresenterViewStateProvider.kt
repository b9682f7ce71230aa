/*
 * Gives Moxy a new DialogViewState whenever this provider is asked for a view state.
 */
package ru.telralor.mes.library.rating.core.presenter

import app.dialog2.DialogViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RatingPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = DialogViewState()
}
