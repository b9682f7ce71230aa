/*
 * Manages topics through a FirebaseMessaging instance that the nested factory object creates on
 * first access of messaging, through Kotlin's synchronized lazy delegate. subscribe hands each
 * topic in the list, in order, to subscribeToTopic on that one shared instance.
 */
package di.settings

import com.google.firebase.messaging.FirebaseMessaging

class TopicSubscriber : TopicManager {

    private val messaging by lazy(FirebaseMessagingFactory)

    override fun subscribe(topics: List<String>) {
        topics.forEach { topic ->
            messaging.subscribeToTopic(topic)
        }
    }

    override fun reset() {

    }

    override fun unsubscribe(topics: List<String>) {
        messaging.deleteToken()
    }

    private object FirebaseMessagingFactory : () -> FirebaseMessaging {
        override fun invoke(): FirebaseMessaging = FirebaseMessaging.getInstance()
    }
}
