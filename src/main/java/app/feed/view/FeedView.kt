/*
 * Defines the Moxy view contract for a feed screen, extending MessageView. Commands marked
 * OneExecutionStateStrategy run once and are not kept in the view state, so a view that attaches
 * later does not replay them.
 */
package app.feed.view

import app.error.ErrorInfo
import app.feed.model.FeedSection
import app.mvp.strategy.ReplaceByTagStrategy
import app.ui.view.MessageView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(ReplaceByTagStrategy::class)
interface FeedView : MessageView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUnsubscribeError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorInfo(error: ErrorInfo)

    fun setRefreshing(refreshing: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSubscribeError()

    /**
     * Uses the same "show_feed" tag as showFeedItems, so both commands go through one tagged
     * strategy.
     */
    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "show_feed")
    fun showEmptyState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGuestLockedDialog()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "show_feed")
    fun showFeedItems(items: List<FeedSection>)
}
