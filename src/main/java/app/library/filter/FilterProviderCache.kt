/*
 * Keeps one LibraryFilterProvider per string key. On a miss, get logs a RuntimeException and then
 * stores a provider from the session component, so the miss is both reported and served.
 */
package app.library.filter

import app.error.report.ErrorReporter
import ru.telralor.mes.app.App

class FilterProviderCache {
  private val providers = HashMap<String, LibraryFilterProvider>()

  operator fun get(key: String): LibraryFilterProvider {
    var provider: LibraryFilterProvider? = providers.get(key)
    if (provider == null) {
      ErrorReporter.logError(RuntimeException(), "APP_TAG")
      provider = App.getSessionComponent().libraryFilterProvider
      providers.put(key, provider)
    }
    return provider
  }

  fun remove(key: String) {
    providers.remove(key)
  }

  fun put(key: String, libraryFilterProvider: LibraryFilterProvider) {
    providers.put(key, libraryFilterProvider)
  }

}
