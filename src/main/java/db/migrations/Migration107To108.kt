/*
 * Moves the schema from 107 to 108 by adding json_data, keyed on both json_type and json_id.
 */
package db.migrations

import a1.b_2
import d1.g_2

object Migration107To108 : b_2(107, 108) {
  override fun a(database: g_2) {
    database.t("CREATE TABLE json_data (json_type TEXT NOT NULL, json_id TEXT NOT NULL, json TEXT NOT NULL, created_at INT NOT NULL, PRIMARY KEY(json_type, json_id))")
  }
}
