/*
 * Three load states; Loading and Empty are singletons, while a new Error is built for each
 * failure.
 */
package app.state

sealed class LoadState {

    object Loading : LoadState()

    object Empty : LoadState()

    class Error(throwable: Throwable) : LoadState()
}
