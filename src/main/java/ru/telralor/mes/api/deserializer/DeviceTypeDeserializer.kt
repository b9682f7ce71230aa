/*
 * Translates the three device strings used in lesson stage book items into
 * DorreTroBookItem.DeviceType values and fails on anything else; DorreTroDeserializer
 * registers it on its own Gson.
 */
package ru.telralor.mes.api.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.telralor.mes.api2.model.DorreTroBookItem
import java.lang.reflect.Type
import java.util.Objects

class DeviceTypeDeserializer : JsonDeserializer<DorreTroBookItem.DeviceType> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DorreTroBookItem.DeviceType {
        // A Kotlin-null element makes requireNonNull throw NullPointerException with this message
        // before asString is reached.
        val value = Objects.requireNonNull<JsonElement>(json, "Value passed to DeviceType is null!").asString
        return when (value) {
            "teacher_pad" -> DorreTroBookItem.DeviceType.TEACHER_TABLET
            "student_pad" -> DorreTroBookItem.DeviceType.PUPIL_TABLET
            "dashboard" -> DorreTroBookItem.DeviceType.INFORMATION_BOARD
            else -> {
                throw IllegalArgumentException("Unknown value \"$value\" for DeviceType")
            }
        }
    }

}
