/*
 * Three states: running and paused each hold a duration in milliseconds and a muted flag, and idle
 * holds nothing.
 */
package app.model

sealed class Status {
    class Running(private val durationMillis: Long, private val muted: Boolean) : Status()
    class Paused(private val durationMillis: Long, private val muted: Boolean) : Status()
    object Idle : Status()
}
