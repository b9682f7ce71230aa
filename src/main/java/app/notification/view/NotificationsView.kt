/*
 * Defines the Moxy view contract for the notifications screen. By default only the latest call of
 * each command is kept and replayed when a view reattaches. Methods marked
 * OneExecutionStateStrategy run once and are not replayed.
 */
package app.notification.view

import app.ui.view.MessageView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.notification.core.model.NotificationMessageDTO

@StateStrategyType(AddToEndSingleStrategy::class)
interface NotificationsView : MessageView, MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideCounter()

    fun setNotShowButtonVisible(visible: Boolean)

    fun setCurrentMessage(position: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCounter(count: Int)

    /**
     * Runs once, while showNotifications is kept, so a reattached view receives the last list
     * shown.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeDialog()

    fun showNotifications(notifications: List<NotificationMessageDTO>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openUrl(url: String)

    fun setBackgroundColor(color: Int)

}
