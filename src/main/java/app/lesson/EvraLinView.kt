/*
 * Moxy view contract for lesson settings: showSettings runs once and is not replayed, while
 * appendSettings keeps only its latest call in the view state and replays it when a view
 * reattaches.
 */
package app.lesson

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel

@StateStrategyType(OneExecutionStateStrategy::class)
interface EvraLinView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSettings(settings: EvraLinModel)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun appendSettings(settings: EvraLinModel)
}
