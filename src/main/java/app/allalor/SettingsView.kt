/*
 * Moxy view contract for a settings screen. showTitle, setVisible and showText keep their latest
 * value for replay on reattach, while hideKeyboard and closeScreen run only once.
 */
package app.allalor

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SettingsView : MvpView {

    fun showTitle(title: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideKeyboard()

    fun setVisible(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()

    fun showText(text: String)
}
