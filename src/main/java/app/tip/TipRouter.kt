/*
 * Implemented by a lesson screen that hosts panels which can close themselves: goBack leaves the
 * panel the same way a press of the back button would.
 */
package app.tip

interface TipRouter {
    fun goBack()
}
