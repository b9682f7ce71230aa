/*
 * Carries one log call's priority, tag, text and throwable between threads.
 */
package app.logging

internal data class LogMessage(val priority: Int, val tag: String, var message: String, val throwable: Throwable?)
