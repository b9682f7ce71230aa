/*
 * Moxy view contract for a profile screen that also inherits MessageView. The default
 * AddToEndSingle strategy keeps only the latest call of each command and replays it when a view
 * reattaches. Commands marked OneExecution are delivered once and never replayed, so only
 * setLoading, showLoginContent, setChangingRoleProgressVisibility and showLoginAttempt survive
 * recreation.
 */
package app.allalor

import app.ui.view.MessageView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfileView : MessageView, MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError4(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openMosRuAuth(message: String)

    /**
     * Under AddToEndSingle, setLoading(true) followed by setLoading(false) leaves only
     * setLoading(false) for replay.
     */
    fun setLoading(loading: Boolean)

    fun showLoginContent()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLoginHelp()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSudirSessionExpired()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageWithArgs(message: String, vararg args: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openMainScreen(message: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openTermsOfUse()

    fun setChangingRoleProgressVisibility(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNoAvailableRoles()

    /**
     * Keeps the class default, so a recreated view receives the most recent error and its
     * throwable again.
     */
    fun showLoginAttempt(errorType: Int, throwable: Throwable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideSoftInput()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRegistrationView()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCredentialsPage()
}
