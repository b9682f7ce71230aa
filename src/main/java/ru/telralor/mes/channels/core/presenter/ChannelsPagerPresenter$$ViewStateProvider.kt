/*
 * Gives Moxy a new SubscriptionsViewState for ChannelsPagerPresenter, holding commands for
 * ChannelsView and replaying them to each attached view.
 */
package ru.telralor.mes.channels.core.presenter

import channels.ui.SubscriptionsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `ChannelsPagerPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return SubscriptionsViewState()
    }
}
