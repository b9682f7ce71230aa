/*
 * Moxy view contract for a screen that shows a navigation menu item as the current child. Progress
 * and the shown child use AddToEndSingleStrategy, so only the latest call of each is kept and
 * replayed when a view attaches; the other commands run once and are not replayed.
 */
package app.selection3

import app.mvp.strategy.ReplaceByTagStrategy
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import navigation3.NavigationMenuStore

interface ChildSelectionView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setProgressVisible(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmpty()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetry()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showContent()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(toast: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideKeyboard()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showChild(currentChild: NavigationMenuStore.NavigationMenuItem)

    @StateStrategyType(ReplaceByTagStrategy::class, tag = "loading")
    fun showLoading()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = "loading")
    fun hideLoading()
}
