/*
 * On first creation of the database, logs it and stores 108 as the migrated version in the
 * download preferences.
 */
package db.migrations

import androidx.room.RoomDatabase
import app.logging.AppLogger
import app.prefs.DownloadPrefs
import androidx.sqlite.db.SupportSQLiteDatabase

class DatabaseCreateCallback(
  private val downloadPrefs: DownloadPrefs
) : RoomDatabase.Callback() {
  override fun onCreate(db: SupportSQLiteDatabase) {
    super.onCreate(db)
    AppLogger.debug("AppDatabase onCreate, version=" + 108, "MIGRATION")
    downloadPrefs.setMigratedVersion(108)
  }
}
