/*
 * Read side of the app's settings (SettingsStore reads only through it): typed getters with
 * defaults, and getOrPut, which returns the stored value of a key or stores and returns the given
 * one.
 */
package app.storage

interface PreferenceReader {
    fun getString(key: String, defaultValue: String = ""): String
    fun getInt(key: String, defaultValue: Int): Int
    fun getOrPut(key: String, value: String): String
}
