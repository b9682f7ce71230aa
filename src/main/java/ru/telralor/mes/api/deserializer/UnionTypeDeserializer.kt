/*
 * Maps the unit kind strings "ClassUnit" and "Group" to UnitKind constants; every other string,
 * and a Kotlin-null element, yields UNKNOWN, so unknown names never fail.
 */
package ru.telralor.mes.api.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import app.model2.UnitKind
import java.lang.reflect.Type

class UnionTypeDeserializer: JsonDeserializer<UnitKind> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UnitKind {
        return json?.let {
            return when (it.asString) {
                "ClassUnit" -> UnitKind.CLASS_UNIT
                "Group" -> UnitKind.GROUP
                else -> UnitKind.UNKNOWN
            }
        } ?: UnitKind.UNKNOWN
    }
}
