/*
 * Gives Moxy a new FolderSelectViewState (the view state of SelectFolderDialogPresenter's app.folder3.SelectFolderView)
 * every time this presenter's view state is requested.
 */
package ru.telralor.mes.library.detail.select_folder.core.presenter

import app.folder3.FolderSelectViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the "$$ViewStateProvider" suffix of the presenter's class name
class `SelectFolderDialogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FolderSelectViewState()
}
