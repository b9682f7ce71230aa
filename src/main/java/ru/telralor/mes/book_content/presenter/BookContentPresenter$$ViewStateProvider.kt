/*
 * Gives Moxy a new CookieLoginViewState each time the presenter's view state is requested.
 */
package ru.telralor.mes.book_content.presenter

import app.dialog3.CookieLoginViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BookContentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CookieLoginViewState()
}
