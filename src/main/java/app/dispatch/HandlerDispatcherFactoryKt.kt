/*
 * Wraps an Rx Scheduler in a new HandlerDispatcher on every call.
 */
package app.dispatch

import io.reactivex.Scheduler

fun Scheduler.asCoroutineDispatcher(): HandlerDispatcher {
    return HandlerDispatcher(this)
}
