/*
 * Runs publisher repository calls and reports subscription events through a shared PublishSubject
 * of ChannelsAction. Publisher loads come back sorted by name. A successful subscribe emits an
 * Update with subscribed true, a completed unsubscribe an Update with subscribed false, and reset
 * emits Reset. Because the subject does not replay,
 * observers of actions see only events emitted after they subscribe.
 */
package app.channels

import channelactions.ChannelsAction
import channels.publisher.PublisherRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import ru.telralor.mes.channels.core.repository.model.SubscriptionDTO

class ChannelActions(
    private val channelsRepository: PublisherRepository
) {
    private val actionSubject = PublishSubject.create<ChannelsAction>()
    val actions: Observable<ChannelsAction> = actionSubject

    fun loadPublishers(): Single<List<PublisherDTO>> {
        return channelsRepository
            .getPublishers()
            .map(this::sortByName)
    }

    /**
     * The Update is emitted only on success, so a failed subscribe leaves observers without an event.
     */
    fun getSubscription(id: Long): Single<SubscriptionDTO> {
        return channelsRepository
            .subscribe(id)
            .doOnSuccess(::emitSubscribed)
    }

    /**
     * Unsubscribes by publisherId, but the Update event carries id as its publisherId.
     */
    fun changeSubscription(id: Long, publisherId: Long): Completable {
        return channelsRepository
            .unsubscribe(publisherId)
            .doOnComplete { emitSubscriptionChanged(id) }
    }

    private fun emitSubscribed(subscription: SubscriptionDTO) {
        actionSubject.onNext(
            ChannelsAction.Update(
                publisherId = subscription.id ?: -1,
                subscribed = true
            )
        )
    }

    private fun emitSubscriptionChanged(artifactId: Long) {
        actionSubject.onNext(
            ChannelsAction.Update(
                publisherId = artifactId,
                subscribed = false
            )
        )
    }

    /**
     * Returns a new list ordered by compareValues on name; the sort is stable, so equal names keep
     * repository order.
     */
    private fun sortByName(list: List<PublisherDTO>): List<PublisherDTO> {
        return list.sortedWith { first, second ->
            compareValues(first.name, second.name)
        }
    }

    fun reset() {
        actionSubject.onNext(ChannelsAction.Reset)
    }
}
