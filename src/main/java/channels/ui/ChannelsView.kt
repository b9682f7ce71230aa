/*
 * Moxy view for the channels screen; AddToEndSingleStrategy keeps only the latest call of each
 * command for replay.
 */
package channels.ui

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.ui.view.MessageView

@StateStrategyType(AddToEndSingleStrategy::class)
interface ChannelsView : MessageView {

    fun showTab(count: Int)
}
