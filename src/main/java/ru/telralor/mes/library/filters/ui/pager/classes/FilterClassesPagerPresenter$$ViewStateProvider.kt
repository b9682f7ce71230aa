/*
 * Gives Moxy a new StudyLevelsViewState for each FilterClassesPagerPresenter, the state of the class-level page's FilterClassesView.
 */
package ru.telralor.mes.library.filters.ui.pager.classes

import app.filters.pager.StudyLevelsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `FilterClassesPagerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = StudyLevelsViewState()
}
