/*
 * Gives moxy a new ListViewState on every getViewState call, as the view state for the conduction
 * list presenter.
 */
package ru.telralor.mes.lesson_conduction.conductions_list.core.presenter

import app.list2.ListViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Предоставляет moxy состояние представления для [GalriViaListPresenter]. */
class `GalriViaListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ListViewState()
    }
}
