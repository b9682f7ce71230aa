/*
 * Runs coroutines on an Rx Scheduler. Dispatch, delayed resumption and timeouts all go through
 * scheduleDirect, and each scheduled task's Disposable is what cancellation disposes. Two
 * instances are equal when they wrap the same scheduler object.
 */
package app.dispatch

import io.reactivex.Scheduler
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class HandlerDispatcher(private val handler: Scheduler) : CoroutineDispatcher(), Delay {

    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext
    ): DisposableHandle {
        val scheduled = handler.scheduleDirect(block, timeMillis, TimeUnit.MILLISECONDS)

        return DisposableHandle {
            scheduled.dispose()
        }
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val disposable = handler.scheduleDirect({
            // Resumes without a second dispatch, since this task already runs on the scheduler.
            with(continuation) { resumeUndispatched(Unit) }
        }, timeMillis, TimeUnit.MILLISECONDS)

        // Cancelling the continuation disposes the pending task, so it never resumes afterwards.
        continuation.disposeOnCancel(disposable)
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.scheduleDirect(block)
    }

    override fun equals(other: Any?): Boolean {
        // Reference identity of the scheduler decides equality, and hashCode uses the identity
        // hash to match.
        return (other as? HandlerDispatcher)?.handler === handler
    }

    override fun hashCode() = System.identityHashCode(handler)

    override fun toString() = handler.toString()
}
