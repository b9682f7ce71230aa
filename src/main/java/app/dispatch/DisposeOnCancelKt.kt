/*
 * Ties an Rx Disposable's lifetime to a continuation by disposing it on cancellation.
 */
package app.dispatch

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellableContinuation

fun CancellableContinuation<*>.disposeOnCancel(disposable: Disposable) {
    invokeOnCancellation {
        disposable.dispose()
    }
}
