/*
 * Supplies Moxy with a new FontSizeViewState for each request, which records viewState commands
 * for FontSizePresenter's views.
 */
package ru.telralor.mes.settings.font_size.core.presenter

import app.view2.FontSizeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the "$$ViewStateProvider" suffix of the presenter's class name
class `FontSizePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return FontSizeViewState()
    }
}
