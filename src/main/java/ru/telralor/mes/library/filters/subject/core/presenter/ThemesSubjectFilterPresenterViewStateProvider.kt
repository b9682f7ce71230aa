/*
 * Gives Moxy a new SubjectFilterViewState for ThemesSubjectFilterPresenter each time one is
 * requested.
 */
package ru.telralor.mes.library.filters.subject.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import subjectfilter.SubjectFilterViewState

class `ThemesSubjectFilterPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return SubjectFilterViewState()
    }

}
