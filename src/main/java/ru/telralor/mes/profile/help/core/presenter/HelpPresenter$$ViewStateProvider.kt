/*
 * Gives Moxy a BrowserViewState as the view state that delivers HelpPresenter's MessageView
 * commands.
 */
package ru.telralor.mes.profile.help.core.presenter

import app.browser.view.BrowserViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HelpPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return BrowserViewState()
    }
}
