package ru.telralor.mes.user.auth.login.help.core.presenter

import loginhelp.LoginHelpListViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name.
class `LoginHelpListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return LoginHelpListViewState()
    }
}
