/*
 * Keeps per-screen values in memory keyed by PropertyKey, in insertion order; reads return the
 * caller's default whenever nothing was stored for a key.
 */
package app.screenstate

class ScreenPropertyStore {

    private val properties: MutableMap<PropertyKey, Any> = LinkedHashMap()

    /**
     * Callers read a value of the type they stored, so the default also fixes the result type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getProperty(key: PropertyKey, defaultProperty: T): T =
        properties[key] as? T ?: defaultProperty

    fun setProperty(key: PropertyKey, property: Any) {
        properties[key] = property
    }

    enum class PropertyKey {
        IS_SHOWING_DOWNLOAD_DIALOG
    }

}
