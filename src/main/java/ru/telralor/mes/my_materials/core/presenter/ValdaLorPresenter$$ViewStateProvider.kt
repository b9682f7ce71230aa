/*
 * Gives Moxy a new MaterialViewState every time this presenter's view state is requested.
 */
package ru.telralor.mes.my_materials.core.presenter

import app.material.view.MaterialViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ValdaLorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return MaterialViewState()
    }
}
