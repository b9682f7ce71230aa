/*
 * Gson adapter between a JSON object and an Int-to-Int map. Keys are written as decimal strings
 * and parsed back on read, and only the first value of a repeated key is kept.
 */
package ru.telralor.mes.di.modules.api

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException
import network.writeValue

class DuplciateMApKeysConverterInt : TypeAdapter<Map<Int, Int>>() {

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, map: Map<Int, Int>) {
        jsonWriter.beginObject()
        map.entries.forEach { (key, value) ->
            // Записываем нужнео значение
            jsonWriter.writeValue(key.toString(), value)
        }
        jsonWriter.endObject()
    }

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): Map<Int, Int> {
        val map = HashMap<Int, Int>()

        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            val name = jsonReader.nextName()
            // A name that is not a valid integer becomes key 0, so for {"x":5,"0":7} the map gets
            // 0 to 5 and the 7 is skipped as a duplicate.
            val intValue = name.toIntOrNull() ?: 0
            if (!map.containsKey(intValue)) { // Проверяем есть ли данное значение в map
                // nextInt throws on a value it cannot read as an Int, such as an object or a
                // fractional number.
                val nextValue = jsonReader.nextInt()
                map[intValue] = nextValue
            } else {
                // Duplicate key: keep the first value and consume this one
                jsonReader.skipValue()
            }
        }
        jsonReader.endObject()

        return map
    }

}
