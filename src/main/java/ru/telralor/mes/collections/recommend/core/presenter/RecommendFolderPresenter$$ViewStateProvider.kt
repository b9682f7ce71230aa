/*
 * Gives Moxy a new FolderViewState, the one from the groups view package, on each request.
 */
package ru.telralor.mes.collections.recommend.core.presenter

import app.groups.view.FolderViewState
import moxy.ViewStateProvider

class `RecommendFolderPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState() = FolderViewState()

}
