/*
 * Each invocation asks the wrapped provider for a JClient through get.
 */
package lesson.conduction

import mb.a_2
import ru.telralor.mes.api2.jabber.JClient

class JClientSupplier(private val provider: a_2<JClient>) : () -> JClient {
  override fun invoke(): JClient {
    return provider.get()
  }
}
