/*
 * Gives Moxy a new ValbeRiaViewState for ValbeRiaPresenter each time getViewState
 * is called.
 */
package ru.telralor.mes.collections.recommend.success_dialog.core

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import valberia.ValbeRiaView

class `ValbeRiaPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ValbeRiaView()
    }
}
