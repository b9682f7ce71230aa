/*
 * Commands for a distribution screen: the dark-theme switch, storage directories, the
 * auto-theme and updates switches, plus MessageView messages.
 */
package ui.distribution

import app.ui.view.MessageView
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.storage.StorageDirectory

interface DistributionView : MvpView, MessageView {

    /**
     * With SkipStrategy, Moxy keeps none of these calls, so a view that reattaches does not get
     * them again.
     */
    @StateStrategyType(SkipStrategy::class)
    fun setDarkThemeChecked(checked: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showStorageDirectories(
            currentDirectory: StorageDirectory,
            directories: List<StorageDirectory>
    )

    @StateStrategyType(SkipStrategy::class)
    fun setAutoThemeChecked(checked: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun setUpdatesChecked(checked: Boolean)
}
