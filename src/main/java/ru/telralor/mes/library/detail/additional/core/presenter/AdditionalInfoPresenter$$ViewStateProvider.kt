/*
 * Supplies Moxy with a new ThemesViewState on every request for this presenter's view state.
 */
package ru.telralor.mes.library.detail.additional.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.subjects.ThemesViewState

class `AdditionalInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ThemesViewState()
}
