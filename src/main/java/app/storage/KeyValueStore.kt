/*
 * Write side of the app's settings: one store of typed key-value pairs. SettingsStore writes every
 * setting into each store of its list (the user preferences file, Analytics user properties,
 * Crashlytics custom keys).
 */
package app.storage

interface KeyValueStore {
    fun putString(key: String, value: String)
    fun putBoolean(key: String, value: Boolean)
    fun putInt(key: String, value: Int)
}
