/*
 * Adds show and hide message commands, and each keeps its latest call for replay.
 */
package app.material.view

import moxy.viewstate.strategy.alias.AddToEndSingle

@AddToEndSingle
interface SimpleMessageView : MaterialView {

	fun showMessage(message: String)

	fun hideMessage()
}
