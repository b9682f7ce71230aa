/*
 * Writes request fields into a string query map for the materials API. Every put leaves the key
 * out when the value is null, so absent filters are not sent at all; lists are sent as one
 * comma-joined value, e.g. [3, 7] as "3,7", and an empty list is left out too.
 */
package query

object QueryParams {

    fun putString(map: MutableMap<String, String>, key: String, value: String?) {
        if (value != null) map[key] = value
    }

    fun putList(map: MutableMap<String, String>, key: String, value: List<*>?) {
        if (!value.isNullOrEmpty()) map[key] = value.joinToString(",")
    }

    fun putValue(map: MutableMap<String, String>, key: String, value: Any?) {
        if (value != null) map[key] = value.toString()
    }

    fun putBoolean(map: MutableMap<String, String>, key: String, value: Boolean?) {
        if (value != null) map[key] = value.toString()
    }

    fun putLazy(map: MutableMap<String, String>, key: String, value: () -> String?) {
        putString(map, key, value())
    }
}
