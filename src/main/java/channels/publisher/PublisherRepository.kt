/*
 * Supplies the publisher list and subscription actions on top of MesApiService, with
 * PublisherCache holding the list. Guests get the API list unchanged. Other users get the cached
 * list, or a fresh API list that is then cached, merged with their subscriptions into subscribe
 * flags. Either way, pushChannels writes the final list to the cache.
 */
package channels.publisher

import api.MesApiService
import app.di3.UserSessionData
import cache.PublisherCache
import io.reactivex.Completable
import io.reactivex.Single
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import ru.telralor.mes.channels.core.repository.model.PublisherSubscribeRequest
import ru.telralor.mes.channels.core.repository.model.SubscriptionDTO
import user.roles.UserTypeChecks

class PublisherRepository(
    private val api: MesApiService,
    private val userSessionData: UserSessionData,
    private val channelsCache: PublisherCache
) {
    /**
     * On a cache hit the API is not called at all.
     */
    private fun loadPublishers(): Single<List<PublisherDTO>> {
        val publishHouses = channelsCache.getPublishers()
        if (publishHouses != null) {
            return Single.just(publishHouses)
        }
        return api.getPublishers()
            .doOnSuccess { cacheAndEmit(it) }
    }

    private fun cacheAndEmit(channels: List<PublisherDTO>) {
        channelsCache.addPublishers(channels, true)
    }

    /**
     * The lambda given to onErrorReturn supplies an empty subscription list, and mergeSubscriptions combines
     * the two results.
     */
    fun getPublishers(): Single<List<PublisherDTO>> {
        return (if (UserTypeChecks.isGuest(userSessionData))
            api.getPublishers()
        else loadPublishers().zipWith(
            api.getSubscriptions()
                .onErrorReturn { emptyList<SubscriptionDTO>() },
            { publishers, subs ->
                mergeSubscriptions(
                    publishers,
                    subs
                )
            })
                ).doOnSuccess { channels -> pushChannels(channels) }
    }

    /**
     * The Long id is narrowed with toInt, so ids outside the Int range wrap.
     */
    fun subscribe(publisherId: Long): Single<SubscriptionDTO> {
        return api.createSubscription(PublisherSubscribeRequest(publisherId.toInt()))
            .doOnSuccess { subscription ->
                onSubscribed(
                    subscription
                )
            }
    }

    fun unsubscribe(publisherId: Long): Completable {
        return api.deleteSubscription(publisherId)
            .doOnComplete { onUnsubscribed(publisherId) }
    }

    /**
     * Mutates the given PublisherDTO objects and returns the same list. Each subscription marks
     * only the first publisher with a matching id, and a null subscription id becomes 0. Example:
     * for publishers 5 and 7, the subscription {publishingHouseId 7, id 42} marks publisher 7 as
     * subscribed with subscriptionId 42.
     */
    private fun mergeSubscriptions(
        publishingHouses: List<PublisherDTO>,
        subscriptions: List<SubscriptionDTO>
    ): List<PublisherDTO> {
        for (s in subscriptions) {
            for (p in publishingHouses) {
                if (p.id == s.publishingHouseId) {
                    p.isSubscribe = true
                    p.subscriptionId = s.id ?: 0L
                    break
                }
            }
        }
        return publishingHouses
    }

    private fun pushChannels(channels: List<PublisherDTO>) {
        channelsCache.addPublishers(channels, true)
    }

    /**
     * A null subscription id is passed on as -1.
     */
    private fun onSubscribed(subscription: SubscriptionDTO) {
        updateSubscription(
            subscription.publishingHouseId,
            subscription.id ?: -1L,
            true
        )
    }

    private fun onUnsubscribed(publisherId: Long) {
        updateSubscription(publisherId, -1L, false)
    }

    private fun updateSubscription(publisherId: Long, subscriptionId: Long, isSubscribe: Boolean) {
    }
}
