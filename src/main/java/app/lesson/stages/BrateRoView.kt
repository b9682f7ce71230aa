/*
 * Declares the Moxy view for lesson stages. Both commands share the "content" tag under
 * AddToEndSingleStrategy, so the view state keeps only the latest of the two to replay when a view
 * reattaches.
 */
package app.lesson.stages

import app.ui.view.MessageView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.detail.core.view.model.DorreTroModel

@StateStrategyType(AddToEndSingleStrategy::class)
interface BrateRoView : MessageView {
    @StateStrategyType(tag = "content", value = AddToEndSingleStrategy::class)
    fun showBrateRo(stagesList: List<DorreTroModel>)

    @StateStrategyType(tag = "content", value = AddToEndSingleStrategy::class)
    fun showContent()
}
