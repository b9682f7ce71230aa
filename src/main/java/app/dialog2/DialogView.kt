/*
 * Moxy view of the rating dialog: RatingPresenter drives it and DialogViewState replays its commands
 * (loading, the rating to show, the rate button, errors, and closing with or without the new rating).
 */
package app.dialog2

import app.mvp.strategy.ReplaceByTagStrategy
import io.RatingStateModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import rating.RatingViewModel

interface DialogView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun render(model: RatingViewModel)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeWithResult(result: RatingStateModel)

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "RATE_BUTTON")
    fun showRateButton()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun showLoading()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun hideLoading()
}
