/*
 * Drives the mobile registration screen. On the first view attach it calls pauseSync on the
 * analytics actions. When asked, it builds the registration URL from the stand's base URL and
 * passes it to the view.
 */
package ru.telralor.mes.user.auth.login.mvp.presenter

import factory.StandStorage
import moxy.InjectViewState
import moxy.MvpPresenter
import app.allalor.NotificationView
import app.actions.AppActions

@InjectViewState
class RegistrationPresenter(
    private val standStorage: StandStorage,
    private val analytics: AppActions
) : MvpPresenter<NotificationView>() {

    fun showMobileRegistration() {
        val baseUrl = standStorage.getBaseUrl()
        // A base of X gives X/mobile_registration, and a base ending in a slash gives two slashes.
        val localUrl = "$baseUrl/mobile_registration"
        viewState.loadRegistrationUrl(localUrl)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.pauseSync()
    }

    fun trackRegistrationOpened() {
        analytics.openHelp()
    }
}
