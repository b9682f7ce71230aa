/*
 * On first creation of the database, logs it and stores 108 as the migrated version in the
 * download preferences.
 */
package db.migrations

import androidx.room.h0_2
import app.logging.AppLogger
import app.prefs.DownloadPrefs
import d1.g_2

class DatabaseCreateCallback(
  private val miscSettingsManager: DownloadPrefs
) : h0_2.b_2() {
  override fun a(db: g_2) {
    super.a(db)
    AppLogger.debug("AppDatabase onCreate, version=" + 108, "MIGRATION")
    miscSettingsManager.migratedVersion = 108
  }
}
