/*
 * Moxy view contract for a screen that shows a navigation menu item as the selected one. The bottom
 * navigation visibility and the selected menu item use AddToEndSingleStrategy, so only the latest
 * call of each is kept and replayed when a view attaches; the other commands run once and are not
 * replayed.
 */
package app.selection3

import app.mvp.strategy.ReplaceByTagStrategy
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import navigation3.NavigationMenuStore

interface ChildSelectionView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setBottomNavigationVisible(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNotificationMessagesDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUpdateRejectedError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInstallUpdateDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBookLoadedMessage(bookName: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUserPoll()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun selectMenuItem(menuItem: NavigationMenuStore.NavigationMenuItem)

    @StateStrategyType(ReplaceByTagStrategy::class, tag = "loading")
    fun showLoading()

    @StateStrategyType(ReplaceByTagStrategy::class, tag = "loading")
    fun hideLoading()
}
