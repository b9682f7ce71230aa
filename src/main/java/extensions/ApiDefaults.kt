/*
 * The defaults every LMS API call gets in LessonRepository: the request runs on the IO scheduler
 * and is retried when it fails on an SSL error (a dropped TLS session on a mobile network).
 */
package extensions

import ext.rx.retryOnSslError
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.applyApiDefaults(): Single<T> =
    subscribeOn(Schedulers.io()).retryOnSslError()
