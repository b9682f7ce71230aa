/*
 * Moxy view contract for a book catalog that adds loading, sort, empty and book-list commands to
 * StatusView, each replayed by its latest call.
 */
package app.publishers.view

import app.sort.SortType
import app.ui.view.StatusView
import library.card.LibraryCardViewModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import androidx.paging.PagedList

@StateStrategyType(AddToEndSingleStrategy::class)
interface CatalogView : MvpView, StatusView {

    fun showEmptySearchMaterials()

    fun setSortEnabled(enabled: Boolean)

    fun showEmptyState()

    fun showBooks(result: PagedList<LibraryCardViewModel>)

    /**
     * Has an empty default body, so implementers need not override it.
     */
    fun setSortType(sortType: SortType) {
    }
}
