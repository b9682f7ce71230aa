/*
 * Declares the commands a presenter can send to the channel-list screen: progress, retry, empty
 * and content states, list filling and scrolling, tabs, badges and dialogs. Under
 * AddToEndSingleStrategy, Moxy's view state keeps only the latest call of each command and replays
 * it when a view attaches again.
 */
package reader

import app.ui.view.MessageView
import epub.book.BookEntry
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface PagerView : MessageView {

    fun showProgress()
    fun setProgress(p: Float)
    fun hideProgress()

    fun showContent()

    fun showRetry()
    fun hideRetry()

    fun showEmptyState()
    fun hideEmptyState()

    fun scrollToTop()

    fun showChannels(page: List<BookEntry>)

    fun clearChannels()

    fun setRefreshing(enabled: Boolean)

    fun hideKeyboard()

    fun selectTab(tab: Int)

    fun showMessage(message: String)
    fun showTitle(title: String)
    fun showLoadingFooter()

    fun setSubscribed(subscribed: Boolean)
    fun showBadge(count: Int)

    fun setLoadingVisible(isLoading: Boolean)
    fun showChannelDetails(channel: BookEntry)
    fun showSubscribeDialog()
    fun setSwipeEnabled(isSwipeEnabled: Boolean)
    fun scrollToItem(index: Int)
    fun appendChannels(channels: List<BookEntry>)
}
