/*
 * Gives the presenter its view state. The view is a bare MvpView with no commands, so the state
 * only keeps track of the attached views.
 */
package ru.telralor.mes.library.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `DetailMaterialActivityPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = object : MvpViewState<MvpView>(), MvpView {}
}
