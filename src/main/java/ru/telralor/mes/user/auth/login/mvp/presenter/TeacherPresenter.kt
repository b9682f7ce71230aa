/*
 * Forwards login-form commands to SettingsView through Moxy's view state and holds no state of its
 * own. fillCredentials sets the login first and the password second, each through its own public
 * setter.
 */
package ru.telralor.mes.user.auth.login.mvp.presenter

import moxy.InjectViewState
import moxy.MvpPresenter
import app.allalor.SettingsView

@InjectViewState
class TeacherPresenter : MvpPresenter<SettingsView>() {

    fun fillCredentials(login: String, password: String) {
        setLogin(login)
        setPassword(password)
    }

    fun hideProgress() {
        viewState.focusLogin()
    }

    fun showProgress() {
        viewState.focusPassword()
    }

    fun setLogin(login: String) {
        viewState.setLogin(login)
    }

    fun setPassword(password: String) {
        viewState.setPassword(password)
    }

    fun setLoginEnabled(enabled: Boolean) {
        viewState.setLoginButtonEnabled(!enabled)
    }
}
