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
        viewState.hideKeyboard()
    }

    fun showProgress() {
        viewState.closeScreen()
    }

    fun setLogin(login: String) {
        viewState.showText(login)
    }

    fun setPassword(password: String) {
        viewState.showTitle(password)
    }

    fun setLoginEnabled(enabled: Boolean) {
        viewState.setVisible(!enabled)
    }
}
