/*
 * Moxy view for the onboarding pages: the latest showPages call is kept as state and replayed when
 * a view reattaches, while showNextPage runs once and is not replayed.
 */
package app.moxy.view

import model.OnBoardingState
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfileSelectorView : MvpView {

    fun showPages(state: OnBoardingState)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showNextPage()

}
