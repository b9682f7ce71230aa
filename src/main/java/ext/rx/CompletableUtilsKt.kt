/*
 * Subscribes to a Completable with empty handlers, so completion and any error are both discarded.
 */
package ext.rx

import io.reactivex.Completable
import io.reactivex.disposables.Disposable

/**
 * Используется для Complete штуки которую не интересует успех или не успех исполнения.
 */
fun Completable.subscribeIgnoringResult(): Disposable {
    return subscribe(::noOpComplete, ::noOpError)
}

private fun noOpComplete() {}

private fun noOpError(e: Throwable) {}
