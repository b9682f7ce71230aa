/*
 * Declares the screen commands that a presenter sends to the folder view. By default, the view
 * state keeps only the latest call of each command and replays it when the view reattaches.
 */
package app.ui.folders

import androidx.paging.PagedList
import app.mvp.strategy.ReplaceByTagStrategy
import app.ui.view.StatusView
import library.card.LibraryCardViewModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.core.view.model.FolderViewModel

@StateStrategyType(AddToEndSingleStrategy::class)
interface FolderView : MvpView, StatusView {

    @StateStrategyType(tag = "parentLayout", value = AddToEndSingleStrategy::class)
    fun hideParentLayout()

    @StateStrategyType(tag = "parentLayout", value = AddToEndSingleStrategy::class)
    fun showParentLayoutText(title: String)

    /**
     * Commands without their own annotation, such as this one, setRefreshing and showData, use the
     * interface's default strategy.
     */
    fun showFolders(folders: List<FolderViewModel>)

    @StateStrategyType(tag = "loading", value = ReplaceByTagStrategy::class)
    override fun showLoading()

    fun setRefreshing(refreshing: Boolean)

    @StateStrategyType(tag = "loading", value = ReplaceByTagStrategy::class)
    override fun hideLoading()

    /**
     * Shows the no-internet stub; shares the "loading" tag with the loading commands.
     */
    @StateStrategyType(tag = "loading", value = ReplaceByTagStrategy::class)
    fun showNoInternet()

    /**
     * Hides the list and shows the empty stub; shares the "loading" tag as well.
     */
    @StateStrategyType(tag = "loading", value = ReplaceByTagStrategy::class)
    fun showEmptyState()

    fun showData(books: PagedList<LibraryCardViewModel>)

}
