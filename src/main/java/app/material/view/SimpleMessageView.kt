/*
 * Adds show and hide message commands, and each keeps its latest call for replay.
 */
package app.material.view

import moxy.viewstate.strategy.alias.AddToEndSingle

@AddToEndSingle
interface SimpleMessageView : MaterialView {

	fun showMessage(message: String)

	fun hideMessage()

	/**
	 * Lets the play action open the material's launch or player url.
	 */
	fun renderOpenMaterial(url: String)

	/**
	 * Hides the play action when the material has nothing to play.
	 */
	fun hidePlayButton()
}
