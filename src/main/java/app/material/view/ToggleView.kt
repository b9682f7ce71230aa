/*
 * Commands for a toggle control. Toast and snackbar messages fire once, while the enabled state
 * and toggle keep their latest call for replay.
 */
package app.material.view

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ToggleView : MaterialView {

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showToast(message: String)

	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showSnackbar(message: String)

	/**
	 * Only the last value passed is restored to a reattached view.
	 */
	fun setEnabled(isEnabled: Boolean)

	fun toggle()

	/**
	 * Shows the launch buttons; enabled tells whether the user may launch.
	 */
	fun showButtons(enabled: Boolean)

	fun hideButtons()

	/**
	 * Opens the url in the browser.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun startInBrowser(url: String)

	/**
	 * Opens the url in the app's web screen.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun startInWebActivity(url: String)
}
