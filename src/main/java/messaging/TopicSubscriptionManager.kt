/*
 * Fetches the topic list from the API on the computation scheduler, then either subscribes the
 * messaging client to all of those topics or unsubscribes it from them. Both flows add their
 * result to the one shared subscriptions container, and a failure to fetch the topics only reaches
 * the log.
 */
package messaging

import api.MesApiService
import app.logging.AppLogger
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import schedulers.SchedulerProvider
import di.settings.TopicManager
import java.io.IOException

class TopicSubscriptionManager(
  private val api: MesApiService,
  private val schedulerProvider: SchedulerProvider,
  private val cloudMessaging: TopicManager
  )
{
  private val subscriptions = CompositeDisposable()


  fun subscribeTopics() {
    api.getTopics()
      .subscribeOn(schedulerProvider.computationScheduler)
      .subscribe(this::onTopicsSubscribed, this::onSubscribeError)
      .addTo(subscriptions)
  }

  private fun onTopicsSubscribed(data: List<String>) {
    cloudMessaging.subscribe(data)
    AppLogger.debug("Firebase", "subscribed to topics=" + data.joinToString(","))
    // Runs only after subscribe returns without throwing.
    cloudMessaging.reset()
  }


  private fun onSubscribeError(e: Throwable) {
    AppLogger.error("Failed subscribe topics", e, "CLOUD_MESSAGING")
  }


  fun unsubscribeTopics() {
    api.getTopics()
      .subscribeOn(schedulerProvider.computationScheduler)
      .subscribe(this::onTopicsUnsubscribed, this::onUnsubscribeError)
      .addTo(subscriptions)
  }

  private fun onTopicsUnsubscribed(topics: List<String>) {
    try {
      // An IOException here is caught below, so onUnsubscribeError only ever sees failures from
      // fetching the topics.
      cloudMessaging.unsubscribe(topics)
      AppLogger.debug("unsubscribe from all topics", "CLOUD_MESSAGING")
    } catch (e: IOException) {
      AppLogger.error("Failed delete firebase instance", e)
    }
  }



  private fun onUnsubscribeError(e: Throwable) {
    AppLogger.error("Failed remove topics", e, "CLOUD_MESSAGING")
  }
}
