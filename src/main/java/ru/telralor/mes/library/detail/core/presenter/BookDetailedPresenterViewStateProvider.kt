/*
 * Supplies the Moxy view state for BookDetailedPresenter, creating a new MaterialViewState2 on
 * every call.
 */
package ru.telralor.mes.library.detail.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.material.view.MaterialViewState2

open class `BookDetailedPresenter$$ViewStateProvider` :
    ViewStateProvider() {
        override fun getViewState(): MvpViewState<out MvpView> = MaterialViewState2()
    }
