/*
 * Moxy view with one info command that runs once and is not replayed to a reattached view.
 */
package app.browser.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface InfoMessageView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openUrl(url: String)
}
