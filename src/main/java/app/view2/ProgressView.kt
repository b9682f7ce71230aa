/*
 * Moxy view for a count and a scale; only each method's latest call is kept and replayed.
 */
package app.view2

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ProgressView : MvpView {
    fun showCount(count: Int)

    fun showScale(scale: Float)
}
