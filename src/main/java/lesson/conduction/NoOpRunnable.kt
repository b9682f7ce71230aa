/*
 * Shared run implementation that does nothing, for callers requiring one.
 */
package lesson.conduction

import io.reactivex.functions.Action

object NoOpRunnable : Action {
  override fun run() {
    // do nothing
  }
}
