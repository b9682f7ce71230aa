/*
 * Waiting on a plain object's monitor from Kotlin, which has no Object.wait of its own. The caller
 * must hold the monitor (inside synchronized) and recheck its condition in a loop after each wake.
 */
package concurrency

object MonitorUtils {

    /**
     * Parks the thread until another thread calls notify or notifyAll on the monitor. An interrupt
     * also ends the wait: the caller's loop then rechecks its condition as after any wakeup.
     */
    @JvmStatic
    fun waitOn(monitor: Any) {
        try {
            (monitor as Object).wait()
        } catch (e: InterruptedException) {
            // The caller's loop decides whether to wait again.
            Thread.currentThread().interrupt()
        }
    }
}
