/*
 * Starts or resumes coroutines through their interceptor, so they run on the dispatcher of their
 * context. If that step throws, the failure is first reported to a completion continuation and
 * then rethrown, so both the waiting continuation and the direct caller see it.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines2

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * A collection of generic logical methods to support coroutines.
 */

object CoroutineLaunchers {
    /**
     * Creates a coroutine from [block] with [receiver] and [completion], intercepts it and resumes it cancellably.
     * If starting fails, [completion] is resumed with the exception, which is then rethrown.
     */
    fun <R, T> startCoroutineCatching(
        block: (suspend R.() -> T),
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((cause: Throwable) -> Unit)? = null
    ) {
        try {
            // Creating the coroutine unintercepted and then calling intercepted wraps it with its
            // context's interceptor; resuming with Unit starts the body, and onCancellation is
            // passed through to that resume.
            block.createCoroutineUnintercepted(receiver, completion).intercepted()
                .resumeCancellableWith(Result.success(Unit), onCancellation)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            throw e
        }
    }

    private fun resumeWithException(completion: Continuation<*>, e: Throwable) {
        completion.resumeWith(Result.failure(e))
        throw e
    }

    /**
     * Intercepts [cont] and resumes it cancellably with [Unit].
     * If that fails, [completion] is resumed with the exception, which is then rethrown.
     */
    fun resumeUnitSafely(cont: Continuation<Unit>, completion: Continuation<*>) {
        try {
            val intercepted = cont.intercepted()
            intercepted.resumeCancellableWith(Result.success(Unit))
        } catch (e: Throwable) {
            resumeWithException(completion, e)
        }
    }
}
