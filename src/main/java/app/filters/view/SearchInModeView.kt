/*
 * Defines the Moxy view contract for a search-in-mode filter screen. By default each command is
 * kept so that only its latest call is replayed to a reattached view. showTab runs once
 * and is never replayed. The enable/disable apply-button calls share one tag, and so do the
 * enable/disable reset calls, so the later call of each pair replaces the earlier one.
 */
package app.filters.view

import filters.pager.FilterPagerAdapter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.mvp.strategy.ReplaceByTagStrategy
import ru.telralor.mes.library.filters.core.view.model.SearchInModeViewModel

@StateStrategyType(AddToEndSingleStrategy::class)
interface SearchInModeView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTab(filterTab: FilterPagerAdapter.FilterTab)

    fun showSearchModels(models: List<SearchInModeViewModel>)

    @StateStrategyType(ReplaceByTagStrategy::class)
    fun showFilterCount(count: Int)

    @StateStrategyType(ReplaceByTagStrategy::class, tag = "SHOW_APPLY_CHANGES")
    fun enableApplyButton()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = "SHOW_APPLY_CHANGES")
    fun disableApplyButton()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = "ENABLE_RESET_BTN")
    fun enableResetButton()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = "ENABLE_RESET_BTN")
    fun disableResetButton()
}
