/*
 * Job state helpers of kotlinx.coroutines' JobSupport for the undispatched starters in
 * app.coroutines2. COMPLETING_WAITING is the marker that makeCompletingOnce returns while a job
 * still waits for its children; the library keeps it private, so it is read from there once:
 * callers compare states with it by identity, and a marker of their own would never match.
 * unboxState turns a final job state into the value it holds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlinx.coroutines.unboxState as unboxJobState

val COMPLETING_WAITING: Any = Class.forName("kotlinx.coroutines.JobSupportKt")
    .getDeclaredField("COMPLETING_WAITING")
    .apply { isAccessible = true }
    .get(null)

fun unboxState(state: Any?): Any? = state.unboxJobState()
