/*
 * Moxy view with one status command whose latest call is kept and replayed to a reattached view.
 */
package test

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface StatusView: MvpView {

    fun showStatus(show: Boolean, progressState: Int)
}
