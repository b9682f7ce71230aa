/*
 * Declares the commands a timer screen's presenter sends. By default, each command's latest call
 * is kept and replayed to a reattached view, while showStartDialog runs only once.
 */
package lesson.view

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface LessonTimerView : MvpView {

    fun showLoading(isLoading: Boolean)

    fun showMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStartDialog()
}
