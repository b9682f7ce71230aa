/*
 * Runs publisher repository calls and reports subscription events through a shared PublishSubject
 * of Status. Publisher loads come back sorted by name. A successful subscribe emits Running, a
 * completed unsubscribe emits Paused, and reset emits Idle. Because the subject does not replay,
 * observers of actions see only events emitted after they subscribe.
 */
package app.channels

import app.model.Status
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
    private val actionSubject = PublishSubject.create<Status>()
    val actions: Observable<Status> = actionSubject

    fun loadPublishers(): Single<List<PublisherDTO>> {
        return channelsRepository
            .getPublishers()
            .map(this::sortByName)
    }

    /**
     * Running is emitted only on success, so a failed subscribe leaves observers without an event.
     */
    fun getSubscription(id: Long): Single<SubscriptionDTO> {
        return channelsRepository
            .subscribe(id)
            .doOnSuccess(::emitSubscribed)
    }

    /**
     * Unsubscribes by publisherId, but the Paused event carries id as its artifactId.
     */
    fun changeSubscription(id: Long, publisherId: Long): Completable {
        return channelsRepository
            .unsubscribe(publisherId)
            .doOnComplete { emitSubscriptionChanged(id) }
    }

    private fun emitSubscribed(subscription: SubscriptionDTO) {
        actionSubject.onNext(
            Status.Running(
                artifactId = subscription.id ?: -1,
                follow = true
            )
        )
    }

    private fun emitSubscriptionChanged(artifactId: Long) {
        actionSubject.onNext(
            Status.Paused(
                artifactId = artifactId,
                follow = false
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
        actionSubject.onNext(Status.Idle)
    }
}
