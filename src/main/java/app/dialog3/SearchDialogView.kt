/*
 * Moxy view contract for the search dialog: by default every command keeps only its latest call
 * for replay when the view reattaches, while close is delivered once and not replayed.
 */
package app.dialog3

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SearchDialogView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()

    fun setProgressVisible(progressVisible: Boolean)

    fun setCookiesAndLoadUrl(baseUrl: String, fullUrl: String, cookies: Map<String, String>)
}
