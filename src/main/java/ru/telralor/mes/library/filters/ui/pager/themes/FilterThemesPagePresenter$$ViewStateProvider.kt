/*
 * Gives Moxy a new ThemeSelectorViewState for each FilterThemesPagePresenter, the state of the themes page's FilterThemesView.
 */
package ru.telralor.mes.library.filters.ui.pager.themes

import filters.theme.pager.ThemeSelectorViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `FilterThemesPagePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ThemeSelectorViewState()
}
