/*
 * Moxy view contract for the search results screen; commands default to keeping only their latest
 * call, while returnSelectedGroups and showLoading are one-shot commands that are not replayed.
 */
package app.searchview

import app.mvp.strategy.ReplaceByTagStrategy
import app.ui.view.MessageView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel

@StateStrategyType(AddToEndSingleStrategy::class)
interface SearchResultsView : MessageView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun returnSelectedGroups(groups: List<GroupViewModel>)

    @StateStrategyType(tag = "loading", value = OneExecutionStateStrategy::class)
    override fun showLoading()

    fun setSelectAllVisible(visible: Boolean)

    /**
     * showSearchView and hideSearchView share the searchView tag, so each removes the other from
     * the queue and only the last visibility call is replayed.
     */
    @StateStrategyType(tag = "searchView", value = AddToEndSingleStrategy::class)
    fun showSearchView()

    @StateStrategyType(tag = "searchView", value = AddToEndSingleStrategy::class)
    fun hideSearchView()

    fun showGroups(groups: List<GroupViewModel>)

    fun showNoInternet()

    fun showSelectedLevels(selectedLevels: List<Int>)

    @StateStrategyType(ReplaceByTagStrategy::class)
    fun showSelectedCount(count: Int)

    fun showAllSelectedState(allSelected: Boolean)

    /**
     * Both apply-changes commands carry the same tag, so ReplaceByTagStrategy sees them as one
     * group.
     */
    @StateStrategyType(tag = "SHOW_APPLY_CHANGES", value = ReplaceByTagStrategy::class)
    fun showApplyChanges()

    @StateStrategyType(tag = "SHOW_APPLY_CHANGES", value = ReplaceByTagStrategy::class)
    fun hideApplyChanges()

    fun setItemChecked(position: Int, checked: Boolean)

    fun showEmptyState()
}
