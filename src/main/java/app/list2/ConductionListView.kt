/*
 * Moxy view contract for showing conduction rows; AddToEndSingleStrategy keeps only the latest
 * showItems call and replays it when the view reattaches.
 */
package app.list2

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ConductionListView: MvpView {
    fun showItems(items: List<ConductionListItemViewModel>)
}
