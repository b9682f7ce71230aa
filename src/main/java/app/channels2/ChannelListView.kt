/*
 * Moxy view contract for a screen listing channel publishers, covering the loading, list, empty,
 * guest-locked and error states.
 */
package app.channels2

import app.mvp.strategy.ReplaceByTagStrategy
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.channels.core.repository.model.PublisherDTO

@StateStrategyType(AddToEndSingleStrategy::class)
interface ChannelListView : MvpView {
    /**
     * Shares the CHANNEL_LIST tag with showChannelList, so the view state keeps only whichever of
     * the two was called last and replays it on reattach.
     */
    @StateStrategyType(AddToEndSingleStrategy::class, tag = "CHANNEL_LIST")
    fun showEmptyChannelList()

    /**
     * Runs once and is not replayed when the view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSubscribeError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGuestLockedDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUnsubscribeError()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "CHANNEL_LIST")
    fun showChannelList(channels: List<PublisherDTO>)

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun showLoading()

    @StateStrategyType(value = ReplaceByTagStrategy::class, tag = "loading")
    fun hideLoading()

    fun showNoInternet()
}
