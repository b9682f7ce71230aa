/*
 * Adds a callback to a RetryWhen handler: each time the handler resubscribes the source, the
 * callback receives the attempt number and the error that caused it.
 */
package retry

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

fun Function<Flowable<Throwable>, Publisher<Int>>.onRetry(
    callback: (attempt: Int?, error: Throwable) -> Unit
): Function<Flowable<Throwable>, Publisher<Int>> {
    val handler = this
    return Function { errors ->
        // Per subscription, like the handler itself: the error seen last is the one retried.
        var lastError: Throwable? = null
        Flowable.fromPublisher(handler.apply(errors.doOnNext { lastError = it }))
            .doOnNext { attempt -> lastError?.let { callback(attempt, it) } }
    }
}
