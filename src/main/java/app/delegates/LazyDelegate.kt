/*
 * A Lazy that computes its value on first read without locking; the values it serves are read on
 * the main thread.
 */
package app.delegates

fun <T> lazyDelegate(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
