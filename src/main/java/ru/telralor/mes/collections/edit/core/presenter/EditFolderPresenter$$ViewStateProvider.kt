/*
 * Supplies Moxy with a new FolderViewState each time the presenter asks for its view state.
 */
package ru.telralor.mes.collections.edit.core.presenter

import app.view3.FolderViewState
import moxy.ViewStateProvider

class `EditFolderPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState() = FolderViewState()

}
