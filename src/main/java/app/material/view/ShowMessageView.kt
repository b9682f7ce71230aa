/*
 * Adds a message command, and only its latest call is restored to a reattached view.
 */
package app.material.view

import moxy.viewstate.strategy.alias.AddToEndSingle

@AddToEndSingle
interface ShowMessageView : MaterialView {

	fun showMessage(message: String)

	/**
	 * Lets the play action open the document at the given url.
	 */
	fun renderOpenBook(bookUrl: String)
}
