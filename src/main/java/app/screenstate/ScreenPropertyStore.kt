/*
 * Keeps per-screen values in memory keyed by PropertyKey, in insertion order; reads return the
 * caller's default whenever nothing was stored for a key.
 */
package app.screenstate

class ScreenPropertyStore {

    private val properties: MutableMap<PropertyKey, Any> = LinkedHashMap()

    fun getProperty(key: PropertyKey, defaultProperty: Any): Any = properties[key] ?: defaultProperty

    fun setProperty(key: PropertyKey, property: Any) {
        properties[key] = property
    }

    enum class PropertyKey {
        IS_SHOWING_DOWNLOAD_DIALOG
    }

}
