/*
 * Gives Moxy the view state for NotificationMessagesPresenter, building a new
 * NotificationViewState on every getViewState call.
 */
package ru.telralor.mes.notification.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.notification.view.NotificationViewState

open class `NotificationMessagesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = NotificationViewState()
}
