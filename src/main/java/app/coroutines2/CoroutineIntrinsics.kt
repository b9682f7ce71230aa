/*
 * Runs suspend lambdas at once in the caller's frame instead of dispatching them, by invoking them
 * as plain two-argument functions whose extra argument is the continuation. A return of
 * COROUTINE_SUSPENDED means the lambda will finish later through that continuation, and any other
 * return is its result. The scope-based methods then push that result into the scope coroutine's
 * completion and turn the state they get back into a return value, a thrown exception or a
 * suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutines2

import app.coroutines.COMPLETING_WAITING
import kotlinx.coroutines.CompletedExceptionally
import app.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * The machinery of coroutine-intrinsics.
 */
object CoroutineIntrinsics {

    /**
     * Starts [block] with [receiver] right away in the current thread, under the thread context of [completion],
     * and resumes [completion] with its result unless the block suspends.
     */
    fun <R, T> startCoroutineUndispatched(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        val actualCompletion = probeCoroutineCreated(completion)
        val result = try {
            val context = completion.context
            // The thread-context elements of the completion's context are installed for the call
            // and restored in finally, even when the block throws.
            val oldValue = updateThreadContext(context, null)
            try {
                @Suppress("UNCHECKED_CAST")
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            // A throw before the first suspension is delivered to the continuation instead of the
            // caller.
            actualCompletion.resumeWithException(e)
            return
        }
        if (result !== COROUTINE_SUSPENDED) {
            // the block completed without suspending
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resume(result as T)
        }
    }

    /**
     * Runs [block] with [receiver] right away on [scopeCoroutine] and completes the scope with its result.
     * Returns [COROUTINE_SUSPENDED] if the block or the completion of the scope suspends; a failure is rethrown.
     */
    fun <T, R> runDirectContinuation(scopeCoroutine: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
        val result = try {
            @Suppress("UNCHECKED_CAST")
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, scopeCoroutine)
        } catch (e: Throwable) {
            // Wrapping the failure lets it go through makeCompletingOnce like a normal result, so
            // the scope records it before it is rethrown.
            CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = scopeCoroutine.makeCompletingOnce(result)
        // The scope is still waiting for its children, so the final result arrives later through
        // the scope.
        if (state === COMPLETING_WAITING) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) throw state.cause
        return unboxState(state)
    }

    /**
     * Like [runDirectContinuation], but a [TimeoutCancellationException] raised for [containingScope] itself
     * is not rethrown: the block's own failure is thrown instead, or else its result is returned.
     */
    fun <T, R> runWithTimeoutCheck(containingScope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
        val result = try {
            @Suppress("UNCHECKED_CAST")
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, containingScope)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = containingScope.makeCompletingOnce(result)
        if (state === COMPLETING_WAITING) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) {
            val cause = state.cause
            // Only a timeout raised for this same scope is absorbed; a timeout raised for any
            // other coroutine fails the identity check and is rethrown.
            if (!(cause is TimeoutCancellationException && cause.coroutine === containingScope)) throw cause
            if (result is CompletedExceptionally) throw result.cause
            // The block returned a value before the scope's own timeout cancellation took hold, so
            // that raw value is returned as is.
            return result
        }
        return unboxState(state)
    }
}
