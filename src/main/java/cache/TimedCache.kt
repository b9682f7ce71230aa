/*
 * Base for caches that count as fresh for maxAgeMillis after the last touch, four hours
 * (14,400,000 ms) by default, and as stale before any touch because the timestamp starts at 0.
 */
package cache

abstract class TimedCache(private val maxAgeMillis: Int = 1 * 60 * 60 * 4 * 1000) {

    companion object

    private var timestamp = 0L

    protected fun isFresh() = System.currentTimeMillis() - timestamp < maxAgeMillis

    fun touch() {
        timestamp = System.currentTimeMillis()
    }
}
