/*
 * Gives Moxy a StatsViewState as the view state that buffers ChildrenPresenter's TestSpecView
 * commands.
 */
package ru.telralor.mes.profile.children.core.presenter

import app.testspec.view.StatsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChildrenPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return StatsViewState()
    }
}
