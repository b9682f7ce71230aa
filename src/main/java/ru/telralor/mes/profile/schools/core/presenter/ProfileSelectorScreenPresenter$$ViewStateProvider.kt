/*
 * Gives Moxy a ProfileSelectorViewState as the view state that buffers
 * ProfileSelectorScreenPresenter's ProfileSelectorView commands.
 */
package ru.telralor.mes.profile.schools.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import profileselector.ProfileSelectorViewState

class `ProfileSelectorScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ProfileSelectorViewState()
    }
}
