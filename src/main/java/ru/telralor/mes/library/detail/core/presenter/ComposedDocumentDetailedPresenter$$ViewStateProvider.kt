/*
 * Gives Moxy a BookDetailViewState as the view state behind ComposedDocumentDetailedPresenter's
 * viewState commands.
 */
package ru.telralor.mes.library.detail.core.presenter

import app.material.view.BookDetailViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ComposedDocumentDetailedPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = BookDetailViewState()
}
