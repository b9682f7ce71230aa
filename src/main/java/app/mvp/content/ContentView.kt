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
     * The list, empty-state, nothing-found and loading show/hide methods all share the tag
     * "loading" under ReplaceByTagStrategy.
     */
    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun showList()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun showEmptyState()

    /**
     * The confirmation dialog, selection changes, messages and search-field clearing are one-off
     * events.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showConfirmationDialog()

    fun showSelectionMode(selectable: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun setMaterialSelection(id: Long, selected: Boolean)

    fun showDeleteButton(visible: Boolean, count: Int)

    fun showItems(shelves: List<LibraryCardViewModel>)

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun showNothingFound()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun showLoading()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun hideLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearSearchField()
}
