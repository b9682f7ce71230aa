/*
 * Reads and writes single JSON scalars on Gson streams.
 */
package network

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Чтение значаний из JsonReader
 */
fun JsonReader.readValue(entryType: JsonToken): Any = run {
  // Numbers always come back as Double, so 5 reads as 5.0. NULL yields Unit, and any other token
  // returns an empty string without advancing the reader.
  when (entryType) {
    JsonToken.NUMBER -> nextDouble()
    JsonToken.STRING -> nextString()
    JsonToken.BOOLEAN -> nextBoolean()
    JsonToken.NULL -> nextNull()
    else -> ""
  }
}
/**
 * Long and Double are matched before Number, so they take their own value overloads.
 */
fun JsonWriter.writeValue(key: String, value: Any?) {
    val writer = name(key)
    when (value) {
        is String -> writer.value(value)
        is Long -> writer.value(value)
        is Double -> writer.value(value)
        is Boolean -> writer.value(value)
        is Number -> writer.value(value)
        else -> writer.nullValue()
    }
}
