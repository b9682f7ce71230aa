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

    fun showSearchQuery(query: String)

    /**
     * showContentView, showContentLoaded, showMaterialTypeLocked, showContentProgress and
     * showContentList all carry the SHOW_CONTENT tag, so they form one tag group for
     * ReplaceByTagStrategy.
     */
    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_CONTENT)
    fun showContentView()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_CONTENT)
    fun showContentLoaded()

    /**
     * hidePublisher and showPublisher share SHOW_PUBLISHER. That group is separate from
     * STATE_PUBLISHER, which showSubscribeProgress and hideSubscribeButton use.
     */
    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_PUBLISHER)
    fun hidePublisher()

    /**
     * hidePageLoading and showPageLoading are paired through the PAGE_LOADING tag.
     */
    @StateStrategyType(ReplaceByTagStrategy::class, tag = PAGE_LOADING)
    fun hidePageLoading()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_PUBLISHER)
    fun showPublisher(model: PublisherDTO)

    @StateStrategyType(ReplaceByTagStrategy::class, tag = STATE_PUBLISHER)
    fun showSubscribeProgress()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = STATE_PUBLISHER)
    fun hideSubscribeButton()

    /**
     * showFilterCount, showSearchQuery, showMaterialTypes, setSubscribed and setSort have no
     * annotation of their own, so they fall back to the interface-level strategy.
     */
    fun showFilterCount(count: Int)

    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_CONTENT)
    fun showMaterialTypeLocked()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_CONTENT)
    fun showContentProgress()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = SHOW_CONTENT)
    fun showContentList(booksResult: PagedList<LibraryCardViewModel>)

    fun showMaterialTypes(materialTypes: List<MaterialTypeFilterViewModel>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(errorResponse: ErrorInfo)

    @StateStrategyType(ReplaceByTagStrategy::class, tag = PAGE_LOADING)
    fun showPageLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUnsubscribeError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSubscribeError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMaterialLockedMessage()

    fun setSubscribed(subscribed: Boolean)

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
