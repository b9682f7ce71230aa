/*
 * Gives Moxy a new ChannelListViewState for AllChannelsPresenter, so commands to ChannelListView
 * are kept and replayed when a view attaches.
 */
package ru.telralor.mes.channels.core.presenter

import app.channels2.ChannelListViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `AllChannelsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return ChannelListViewState()
    }
}
