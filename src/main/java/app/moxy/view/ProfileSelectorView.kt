/*
 * Moxy view for the profile list: the latest showProfiles call is kept as state and replayed when
 * a view reattaches, while showMessage runs once and is not replayed.
 */
package app.moxy.view

import model.OnBoardingState
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfileSelectorView : MvpView {

    fun showProfiles(state: OnBoardingState)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showMessage()

}
