/*
 * Moxy view contract whose only command, loadRegistrationUrl, runs once and is not replayed when
 * the view reattaches.
 */
package app.allalor

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface NotificationView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun loadRegistrationUrl(url: String)
}
