/*
 * Gives Moxy a new ChannelListViewState for SubscribedChannelsPresenter, so this list's commands
 * are stored and replayed to attached views.
 */
package ru.telralor.mes.channels.core.presenter

import app.channels2.ChannelListViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `SubscribedChannelsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return ChannelListViewState()
    }
}
