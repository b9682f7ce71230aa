/*
 * Runs a Single's work on the IO scheduler; where its result is observed stays with the caller.
 */
package extensions

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.applyIoScheduler(): Single<T> = subscribeOn(Schedulers.io())
