/*
 * Supplies Moxy with a fresh CatalogViewState for TextBookUpdateDialogPresenter; it records
 * commands sent to CatalogView and replays them to attached views.
 */
package ru.telralor.mes.book_update.core.presenter

import catalog.CatalogViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `TextBookUpdateDialogPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return CatalogViewState()
    }
}
