/*
 * A view that can only be told to hide its tip.
 */
package app.tip

interface DismissView {

    fun hideTip()
}
