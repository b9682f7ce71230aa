/*
 * Moxy view contract for a screen that shows a paged list of library cards with progress, refresh,
 * empty, error and retry states. By default AddToEndSingleStrategy keeps only the latest call of
 * each method for replay when a view attaches. Methods under OneExecutionStateStrategy are
 * delivered once and not replayed.
 */
package app.mvp.content

import app.mvp.strategy.ReplaceByTagStrategy
import library.card.LibraryCardViewModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ContentView : MvpView {

    fun showContent()

    /**
     * The progress, refresh and loading show/hide methods all share the tag "loading" under
     * ReplaceByTagStrategy.
     */
    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun showProgress()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun hideProgress()

    /**
     * Errors, navigation to details, messages and retry prompts are one-off events.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError()

    fun showEmptyState(visible: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showDetails(id: Long, isSh: Boolean)

    fun setPagination(paging: Boolean, currentPage: Int)

    fun showItems(shelves: List<LibraryCardViewModel>)

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun showRefresh()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun showLoading()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun hideLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetry()
}
