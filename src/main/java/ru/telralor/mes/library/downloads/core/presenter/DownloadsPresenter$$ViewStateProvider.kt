/*
 * Gives the presenter its view state: each getViewState call returns a new SelectionViewState, the
 * ContentView state that replays the downloads screen's commands.
 */
package ru.telralor.mes.library.downloads.core.presenter

import app.mvp.content.SelectionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `DownloadsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = SelectionViewState()
}
