/*
 * View of the user poll screen: UserPollPresenter asks it to show a poll, open the poll's link and
 * close the screen.
 */
package userpoll

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.mobile_services.remote_config.model.UserPollInfo

interface UserPollView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPoll(poll: UserPollInfo)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLink(link: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
