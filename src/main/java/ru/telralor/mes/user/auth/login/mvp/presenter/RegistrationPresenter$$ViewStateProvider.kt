package ru.telralor.mes.user.auth.login.mvp.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.allalor.RegistrationViewState

// Moxy finds this provider by the presenter's class name.
class `RegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return RegistrationViewState()
    }
}
