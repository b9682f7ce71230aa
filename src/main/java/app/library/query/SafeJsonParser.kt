/*
 * Reads one key from a Gson object through a caller-supplied transform, falling back to
 * defaultValue when the key is missing or JSON null, or when the transform throws. In that last
 * case the failure is logged with the key and the whole object.
 */
package app.library.query

import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

object SafeJsonParser {
    fun <T> parseOrDefault(json: JsonObject, key: String, defaultValue: T? = null, transform: (JsonElement) -> T): T? {
        if (json.isJsonNull) return null
        
        return if (json.has(key) && json.get(key) !is JsonNull) {
            try {
                transform(json.get(key))
            } catch (e: Exception) {
                Log.d("APP_TAG", "Ошибка парсинга $key из $json", e)
                defaultValue
            }
        } else {
            defaultValue
        }
    }
}
