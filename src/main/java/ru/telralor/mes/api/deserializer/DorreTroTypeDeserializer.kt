/*
 * Maps the exact stage type strings Slides, Laboratory, Test and Blitz to DorreTroDTO.Type
 * constants and throws IllegalArgumentException for any other string, so an unrecognised stage
 * fails instead of getting a default.
 */
package ru.telralor.mes.api.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.DorreTroDTO
import java.lang.reflect.Type

class DorreTroTypeDeserializer : JsonDeserializer<DorreTroDTO.Type> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DorreTroDTO.Type {
        if (json == null) {
            throw IllegalArgumentException("DorreTro.Type can not be null!")
        }
        // Matching is case-sensitive, so "slides" reaches the else branch; this string set must
        // stay in step with the one DorreTroDeserializer switches on.
        return when (val type = json.asString) {
            "Slides" -> {
                DorreTroDTO.Type.SLIDES
            }
            "Laboratory" -> {
                DorreTroDTO.Type.LABORATORY
            }
            "Test" -> {
                DorreTroDTO.Type.TEST
            }
            "Blitz" -> {
                DorreTroDTO.Type.BLITZ
            }
            else -> {
                throw IllegalArgumentException("Unknown DorreTro.Type: $type")
            }
        }
    }

}
