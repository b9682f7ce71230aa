/*
 * Gives Moxy a new SearchInModeViewState for each FiltersPresenter, the state of the filter screen's
 * SearchInModeView.
 */
package ru.telralor.mes.library.filters.core.presenter

import app.filters.view.SearchInModeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `FiltersPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SearchInModeViewState()
}
