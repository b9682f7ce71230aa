/*
 * Gives Moxy a new FoldersViewState (the view state of CollectionsPresenter's app.ui.folders.FolderView) every time
 * this presenter's view state is requested.
 */
package ru.telralor.mes.collections.core.presenter

import app.ui.folders.FoldersViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the "$$ViewStateProvider" suffix of the presenter's class name
class `CollectionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FoldersViewState()
}
