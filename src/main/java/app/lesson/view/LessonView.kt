/*
 * Defines the Moxy view for lesson details: showDetails stays in the view state under
 * AddToEndSingleStrategy, while hideContent runs once and is not replayed.
 */
package app.lesson.view

import materials.ValdaLorState
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface LessonView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideContent()

    fun showDetails(state: ValdaLorState)
}
