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
    fun showAddedToFavorite(refreshing: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCopy(visible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOpenMaterial(empty: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFavorites(enabled: Boolean)

    /**
     * Because these three share the "loading" tag, each call replaces the others in the replay
     * queue, so a returning view sees only the newest of loading-error, loading or
     * hidden-loading.
     */
    @StateStrategyType(tag = "loading", value = AddToEndSingleStrategy::class)
    fun showLoadingError(info: ErrorInfo)

    @StateStrategyType(tag = "loading", value = AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(tag = "loading", value = AddToEndSingleStrategy::class)
    fun hideLoading()

    /**
     * One-execution commands are delivered once; a view that is not attached at that moment never
     * receives them.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCopyError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCopySuccess(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRemoveFromFavoriteError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRemoveFromFavoriteSuccess()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAddToFavoriteSuccess()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAddToFavoriteError()
}
