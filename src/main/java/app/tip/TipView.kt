/*
 * View commands that TabletTipPresenter uses to show or hide the tip.
 */
package app.tip

interface TipView {

    fun showTip()
    fun hideTip()
}
