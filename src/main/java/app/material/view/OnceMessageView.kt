/*
 * Adds a message that a view gets once and does not see again when it reattaches.
 */
package app.material.view

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface OnceMessageView: MaterialView {

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showOnceMessage(message: String)

}
