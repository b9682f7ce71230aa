/*
 * Moxy view contract for a publisher screen that shows publisher details and a paged list of
 * content. By default each command keeps its latest call for replay. One-shot actions such as sort
 * options, messages, retry, done and cancel run once and are not stored. State changes are grouped
 * by tag constants under ReplaceByTagStrategy.
 */
package app.publishers.view

import app.error.ErrorInfo
import app.filter2.MaterialTypeFilterViewModel
import app.mvp.strategy.ReplaceByTagStrategy
import app.sort.SortType
import library.card.LibraryCardViewModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import androidx.paging.PagedList

@StateStrategyType(AddToEndSingleStrategy::class)
interface PublisherView2 : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSortOptions(sortType: SortType)

    fun showError(message: String)

    /**
     * showContentView, showContentLoaded, hideContent, showContentProgress and showContentList all
     * carry the SHOW_CONTENT tag, so they form one tag group for ReplaceByTagStrategy.
     */
    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_CONTENT)
    fun showContentView()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_CONTENT)
    fun showContentLoaded()

    /**
     * showPublisherInfo and showPublisher share SHOW_PUBLISHER. That group is separate from
     * STATE_PUBLISHER, which showPublisherState and showPublisherError use.
     */
    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_PUBLISHER)
    fun showPublisherInfo()

    /**
     * showPageLoading and hidePageLoading are paired through the PAGE_LOADING tag.
     */
    @StateStrategyType(ReplaceByTagStrategy::class, tag = PAGE_LOADING)
    fun showPageLoading()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_PUBLISHER)
    fun showPublisher(model: PublisherDTO)

    @StateStrategyType(ReplaceByTagStrategy::class, tag = STATE_PUBLISHER)
    fun showPublisherState()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = STATE_PUBLISHER)
    fun showPublisherError()

    /**
     * showPageCount, showError, showPublishers, setRefreshing and setSort have no annotation of
     * their own, so they fall back to the interface-level strategy.
     */
    fun showPageCount(pageCount: Int)

    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_CONTENT)
    fun hideContent()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_CONTENT)
    fun showContentProgress()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_CONTENT)
    fun showContentList(booksResult: PagedList<LibraryCardViewModel>)

    fun showPublishers(publishers: List<MaterialTypeFilterViewModel>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(errorResponse: ErrorInfo)

    @StateStrategyType(ReplaceByTagStrategy::class, tag = PAGE_LOADING)
    fun hidePageLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetry()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDone()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCancel()

    fun setRefreshing(sw: Boolean)

    fun setSort(sortType: SortType)

    /**
     * Tag strings used only by the annotations in this interface; a method joins a group by naming
     * the same constant, so pointing a method at another constant moves it to a different group.
     */
    companion object {
        private const val SHOW_CONTENT = "show_content"
        private const val STATE_PUBLISHER = "state_publisher"
        private const val SHOW_PUBLISHER = "show_publisher"
        private const val PAGE_LOADING = "page_loading"
    }
}
