/*
 * Contract for subscribing to, resetting and unsubscribing from named messaging topics.
 */
package di.settings

interface TopicManager {
    fun subscribe(topics: List<String>)
    fun reset()
    fun unsubscribe(topics: List<String>)
}
