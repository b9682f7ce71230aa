/*
 * Gson adapter between a JSON object and a string-keyed map that tolerates repeated keys by
 * keeping the first value seen and skipping the rest. Writing emits one object with an entry per
 * map entry in the map's iteration order. Each value is read and written through the network JSON helpers, with
 * the peeked token type handed over so it can read that value.
 */
package ru.telralor.mes.di.modules.api

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException
import app.logging.AppLogger
import network.readValue
import network.writeValue

class DuplciateMApKeysConverter : TypeAdapter<Map<String, Any?>>() {

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, map: Map<String, Any?>) {
        AppLogger.debug("testConverter jsonWriter $jsonWriter", "APP_TAG")
        jsonWriter.beginObject()
        map.entries.forEach { (key, value) ->
            // Записываем нужнео значение
            jsonWriter.writeValue(key, value)
        }
        jsonWriter.endObject()
    }

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): Map<String, Any?> {
        // The result is a HashMap, so the key order of the input object is not kept.
        val map = HashMap<String, Any?>()
        AppLogger.debug("testConverter jsonReader $jsonReader", "APP_TAG")
        // Expects an object: any other token here makes beginObject throw.
        jsonReader.beginObject()
        // Example: for {"a":1,"a":2} the first pass stores the value read for a, and the second
        // pass finds a already present and skips 2.
        while (jsonReader.hasNext()) {
            val name = jsonReader.nextName()
            if (!map.containsKey(name)) { // Проверяем есть ли данное значение в map
                val peek = jsonReader.peek()
                map[name] = jsonReader.readValue(peek)
            } else {
                // Duplicate key: keep the first value and consume this one
                jsonReader.skipValue()
            }
        }
        jsonReader.endObject()

        return map
    }

}
