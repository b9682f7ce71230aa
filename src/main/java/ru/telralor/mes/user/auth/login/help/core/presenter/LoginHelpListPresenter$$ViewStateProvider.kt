package ru.telralor.mes.user.auth.login.help.core.presenter

import app.view.empty.EmptyViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name.
class `LoginHelpListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return EmptyViewState()
    }
}
