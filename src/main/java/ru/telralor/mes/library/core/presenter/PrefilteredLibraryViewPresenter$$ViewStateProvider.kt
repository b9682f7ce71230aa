/*
 * Supplies Moxy with a new PublisherViewState (the view state of BaseLibraryPresenter's
 * PublisherView2) for PrefilteredLibraryViewPresenter.
 */
package ru.telralor.mes.library.core.presenter

import app.publishers.view.PublisherViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the "$$ViewStateProvider" suffix of the presenter's class name
class `PrefilteredLibraryViewPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = PublisherViewState()
}
