/*
 * Supplies Moxy with a new WebActivityViewState, which relays WebActivityPresenter's commands to
 * its view.
 */
package ru.telralor.mes.web.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import webview.WebActivityViewState

open class `WebActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = WebActivityViewState()

}
