/*
 * Sends a report request in the background: the Single runs on the io scheduler and its result or
 * error goes to the given callbacks.
 */
package ru.telralor.mes.lesson_conduction.report

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Выполняет запрос в фоне и передаёт результат или ошибку в колбэки. */
fun <T : Any> Single<T>.thenAsync(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
    subscribeOn(Schedulers.io())
        .subscribe({ onSuccess(it) }, { onError(it) })
