/*
 * Supplies Moxy with a new SettingsViewState for each request, which records viewState commands
 * for SettingsScreenPresenter's views.
 */
package ru.telralor.mes.settings.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ui.distribution.SettingsViewState

// Moxy finds this provider by the "$$ViewStateProvider" suffix of the presenter's class name
class `SettingsScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SettingsViewState()
    }
}
