/*
 * Gives Moxy a new FeedViewState whenever the FeedPresenter view state is requested.
 */
package ru.telralor.mes.main_feed.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.feed.view.FeedViewState

open class `FeedPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = FeedViewState()
}
