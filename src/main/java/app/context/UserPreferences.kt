/*
 * Keeps user settings in a private SharedPreferences file that is opened only on first use,
 * through the lazy delegate behind the preferences getter. Each put call starts an editor and
 * commits with apply(), which does not block the caller. getInt first tries a native int read,
 * then parses a string copy, and returns the default when both fail.
 */
package app.context

import android.content.Context
import app.storage.KeyValueStore
import app.storage.PreferenceReader
import preferences.getStringOrDefault

class UserPreferences(context: Context) : KeyValueStore, PreferenceReader {
    /**
     * Deferring getSharedPreferences keeps construction cheap; the file opens on the first read or
     * write.
     */
    private val lazyPreferences = lazy { context.getSharedPreferences("user_properties_v1", Context.MODE_PRIVATE) }
    override fun putString(key: String, value: String) {
        preferences.edit().apply {
            putString(key, value)
            apply()
        }
    }

    override fun putBoolean(key: String, value: Boolean) {
        preferences.edit().apply {
            putBoolean(key, value)
            apply()
        }
    }

    override fun putInt(key: String, value: Int) {
        preferences.edit().apply {
            putInt(key, value)
            apply()
        }
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        // SharedPreferences.getInt throws ClassCastException when the key holds another type, such
        // as a String.
        try {
            return preferences.getInt(key, defaultValue)
        } catch (_: Exception) {
        }
        // The value may have been stored as a string; try to parse it.
        try {
            preferences.apply {
                return getStringOrDefault(key, defaultValue.toString()).toInt()
            }
        } catch (_: Exception) {
        }
        // Reached when the stored text is not a number: "abc" makes toInt throw
        // NumberFormatException.
        return defaultValue
    }

    private val preferences
        get() = lazyPreferences.value

    override fun getString(key: String, defaultValue: String): String = preferences.getStringOrDefault(key, defaultValue)

    override fun getOrPut(key: String, value: String): String {
        if (preferences.contains(key)) {
            return getString(key, value)
        }
        putString(key, value)
        return value
    }
}
