/*
 * Supplies Moxy a fresh OpenUrlViewState on each call, which buffers openUrl commands for the view
 * of AboutPresenter.
 */
package ru.telralor.mes.about.core

import browser.OpenUrlViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Провайдер состояния представления для [AboutPresenter].
 */
open class `AboutPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return OpenUrlViewState()
    }
}
