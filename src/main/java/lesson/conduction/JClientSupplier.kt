/*
 * Each invocation asks the wrapped provider for a JClient through get.
 */
package lesson.conduction

import javax.inject.Provider
import ru.telralor.mes.api2.jabber.JClient

class JClientSupplier(private val provider: Provider<JClient>) : () -> JClient {
  override fun invoke(): JClient {
    return provider.get()
  }
}
