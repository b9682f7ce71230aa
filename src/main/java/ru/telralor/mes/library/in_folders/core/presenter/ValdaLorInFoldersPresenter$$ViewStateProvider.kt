/*
 * Supplies Moxy with a new EmptyViewState for ValdaLorInFoldersPresenter, whose view type is
 * plain MvpView.
 */
package ru.telralor.mes.library.in_folders.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.view.empty.EmptyViewState

open class `ValdaLorInFoldersPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
            EmptyViewState()
}
