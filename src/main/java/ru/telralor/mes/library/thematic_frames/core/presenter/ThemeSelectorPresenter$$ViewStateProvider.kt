/*
 * Gives Moxy the ThemeViewState that records and replays view commands for ThemeSelectorPresenter.
 */
package ru.telralor.mes.library.thematic_frames.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.theme.view.ThemeViewState

class `ThemeSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return ThemeViewState()
    }

}
