/*
 * Registers DuplciateMApKeysConverter with Gson for Map<String, Any?> and checks it in both
 * directions. Reading keeps the first value of a repeated key, turns numbers into Double and
 * leaves strings and booleans as they are. Writing emits entries in the map's iteration order and
 * leaves out null values.
 */
package ru.telralor.mes.di.modules.api

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test

class DuplciateMApKeysConverterTest {

    private val mapType = object : TypeToken<Map<String, Any?>>() {}.type

    private val gson = GsonBuilder()
        .registerTypeAdapter(mapType, DuplciateMApKeysConverter())
        .create()

    @Test
    fun repeatedKeyKeepsTheFirstValueAndScalarsKeepTheirJsonTypes() {
        val map: Map<String, Any?> = gson.fromJson("""{"a":1,"b":"x","a":2,"c":true}""", mapType)

        // "a" reads as 1.0 because numbers come back as Double; its second value, 2, is dropped.
        assertEquals(mapOf("a" to 1.0, "b" to "x", "c" to true), map)
    }

    @Test
    fun writesOneEntryPerMapEntryInIterationOrder() {
        val json = gson.toJson(linkedMapOf<String, Any?>("s" to "v", "n" to 5L, "f" to false), mapType)

        assertEquals("""{"s":"v","n":5,"f":false}""", json)
    }

    @Test
    fun aNullValueLeavesTheRestOfTheObjectWhole() {
        val json = gson.toJson(linkedMapOf<String, Any?>("s" to null, "n" to 5L), mapType)

        assertEquals("""{"n":5}""", json)
    }
}
