/*
 * Commands for a distribution screen: progress, a directory's children, empty state and button
 * enablement, plus MessageView messages.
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
    fun setProgressVisible(visible: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showChildren(
            parent: StorageDirectory,
            children: List<StorageDirectory>
    )

    @StateStrategyType(SkipStrategy::class)
    fun setEmptyVisible(isEmpty: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun setButtonEnabled(enabled: Boolean)
}
