/*
 * Declares the commands a presenter sends to a lesson-conduction screen, each tagged with a Moxy
 * strategy that decides what a reattached view gets replayed. Persistent flags keep only their
 * latest value, while one-off messages and navigation run once and are dropped.
 */
package app.material.favorites

import app.error.ErrorInfo
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface GalriViaView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRefreshing(refreshing: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setVisible(visible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setEmptyState(empty: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setButtonEnabled(enabled: Boolean)

    /**
     * Because these three share the "loading" tag, each call replaces the others in the replay
     * queue, so a returning view sees only the newest of items, loading or hidden-loading.
     */
    @StateStrategyType(tag = "loading", value = AddToEndSingleStrategy::class)
    fun showItems(info: ErrorInfo)

    @StateStrategyType(tag = "loading", value = AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(tag = "loading", value = AddToEndSingleStrategy::class)
    fun hideLoading()

    /**
     * One-execution commands are delivered once; a view that is not attached at that moment never
     * receives them.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun resetProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetryPrompt()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateBack()
}
