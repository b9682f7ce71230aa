/*
 * Shared run implementation that does nothing, for callers requiring one.
 */
package lesson.conduction

import pa.a_2

object NoOpRunnable : a_2 {
  override fun run() {
    // do nothing
  }
}
