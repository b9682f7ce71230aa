/*
 * Moves the schema from 107 to 108 by adding json_data, keyed on both json_type and json_id.
 */
package db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migration107To108 : Migration(107, 108) {
  override fun migrate(database: SupportSQLiteDatabase) {
    database.execSQL("CREATE TABLE json_data (json_type TEXT NOT NULL, json_id TEXT NOT NULL, json TEXT NOT NULL, created_at INT NOT NULL, PRIMARY KEY(json_type, json_id))")
  }
}
