/*
 * Times how long one item at a time is in use. start makes an item current and notes the moment;
 * stop adds the time since then to the item's total and leaves the item current but not running,
 * so a later start of the same item continues its total.
 */
package app.usage

import android.os.SystemClock

class UsageTimer<T> {

    private var current: T? = null
    private var startedAt: Long = 0L
    private var running = false
    private val totals: MutableMap<T, Long> = HashMap()

    fun getCurrent(): T? = current

    /** Stops the running item first when another one is started. */
    fun start(item: T?) {
        if (running) {
            stop(current)
        }
        current = item
        startedAt = SystemClock.elapsedRealtime()
        running = true
    }

    /** Does nothing unless [item] is the current item and it is running. */
    fun stop(item: T?) {
        if (!running || current != item) return
        val item0 = current
        if (item0 != null) {
            totals[item0] = (totals[item0] ?: 0L) + (SystemClock.elapsedRealtime() - startedAt)
        }
        running = false
    }

    fun isRunning(item: T?): Boolean = running && current == item

    /** Time spent with [item] so far, including the running period. */
    fun getTotal(item: T): Long {
        val done = totals[item] ?: 0L
        return if (isRunning(item)) done + (SystemClock.elapsedRealtime() - startedAt) else done
    }
}
