/*
 * Gives the presenter its view state: each getViewState call returns a new AuthViewState instance.
 */
package ru.telralor.mes.user.auth.login.mvp.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.allalor.AuthViewState

open class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = AuthViewState()
}
