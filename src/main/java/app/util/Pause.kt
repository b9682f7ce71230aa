/*
 * Blocks the calling thread for the given number of seconds.
 */
package app.util

import java.util.concurrent.TimeUnit

fun pause(seconds: Long) {
    Thread.sleep(TimeUnit.SECONDS.toMillis(seconds))
}
