/*
 * Moxy view contract for the materials screen: by default each command replaces earlier calls of
 * the same method in the view state and is replayed on reattach, while commands marked
 * OneExecution run once and are not replayed.
 */
package app.search3

import app.error.ErrorInfo
import app.ui.view.MessageView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import suggestion.Suggestion

@StateStrategyType(AddToEndSingleStrategy::class)
interface MaterialsView : MessageView {

    fun showMaterials(materials: List<Suggestion>)

    fun showEmptyState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSearchQuery(query: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendSearchResult(query: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorStub(error: ErrorInfo)

    fun showNoData()

}
