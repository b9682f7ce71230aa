/*
 * Supplies Moxy with a new BookViewState whenever a view state for MainScreenPresenter is
 * requested.
 */
package ru.telralor.mes.main.presenter

import app.selection3.BookViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `MainScreenPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return BookViewState()
    }
}
