/*
 * Builds the handler that retryWhen takes: an error that the predicate accepts resubscribes the
 * source, up to maxRetries times for one subscription; any other error, or one past the limit,
 * goes on to the subscriber.
 */
package retry

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

object RetryWhen {

    const val DEFAULT_MAX_RETRIES = 3

    @JvmStatic
    @JvmOverloads
    fun matches(
        maxRetries: Int = DEFAULT_MAX_RETRIES,
        predicate: (Throwable) -> Boolean
    ): Function<Flowable<Throwable>, Publisher<Int>> = Function { errors ->
        // Called once per subscription, so each subscription counts its own attempts.
        var attempt = 0
        errors.flatMap { error ->
            attempt++
            if (attempt <= maxRetries && predicate(error)) Flowable.just(attempt) else Flowable.error(error)
        }
    }
}
