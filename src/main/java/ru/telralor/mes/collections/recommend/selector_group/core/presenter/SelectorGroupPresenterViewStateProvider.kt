/*
 * Gives Moxy a new GroupsViewState for SelectorGroupPresenter each time getViewState is called.
 */
package ru.telralor.mes.collections.recommend.selector_group.core.presenter

import app.searchview.GroupsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SelectorGroupPresenter$$ViewStateProvider`() : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return GroupsViewState()
    }
}
