/*
 * Each getViewState call builds a new FoldersViewState, the Moxy state object through which
 * ValdaLorFoldersPresenter's view commands pass.
 */
package ru.telralor.mes.library.in_folders.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import materials4.FoldersViewState

/**
 * [ViewStateProvider] для презентера [ValdaLorFoldersPresenter]
 */
open class `ValdaLorFoldersPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
            FoldersViewState()
}
