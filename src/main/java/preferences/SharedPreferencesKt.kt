/*
 * Reads a string preference, returning the given default (empty unless supplied) when the stored
 * value is missing or null.
 */
package preferences

import android.content.SharedPreferences

fun SharedPreferences.getStringOrDefault(key: String, default: String = "") = getString(key, null) ?: default
