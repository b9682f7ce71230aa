/*
 * Supplies the view state for MaterialDetailMediaPresenter, returning a new PlayerViewState on
 * every call.
 */
package ru.telralor.mes.library.detail.media.core.presenter

import app.player.PlayerViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `MaterialDetailMediaPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return PlayerViewState()
    }

}
