/*
 * Supplies Moxy with a new SearchViewState each time a view state is requested for this presenter.
 */
package ru.telralor.mes.library.search_history.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.search3.SearchViewState

class `SearchHistoryPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SearchViewState()
    }
}
