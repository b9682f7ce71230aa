/*
 * Supplies Moxy with a new UserPollViewState for UserPollPresenter.
 */
package ru.telralor.mes.user_poll

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import userpoll.UserPollViewState

// Moxy finds this provider by the "$$ViewStateProvider" suffix of the presenter's class name
class `UserPollPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return UserPollViewState()
    }
}
