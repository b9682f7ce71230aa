/*
 * Moxy view contract for a settings screen. setPassword, setLoginButtonEnabled and setLogin keep
 * their latest value for replay on reattach, while focusLogin and focusPassword run only once.
 */
package app.allalor

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SettingsView : MvpView {

    fun setPassword(password: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun focusLogin()

    fun setLoginButtonEnabled(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun focusPassword()

    fun setLogin(login: String)
}
