/*
 * Moxy view that opens a web address; OpenUrlViewState delivers each openUrl once.
 */
package browser

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BrowserView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openUrl(url: String)
}
