/*
 * Gives Moxy a LibraryViewState as the view state behind BookContentsDialogPresenter's viewState
 * commands.
 */
package ru.telralor.mes.library.detail.book_contents.core.presenter

import app.library.view.LibraryViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BookContentsDialogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = LibraryViewState()
}
