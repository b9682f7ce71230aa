/*
 * Builds a DorreTroDTO from a stage object whose "type" string decides which DTO class its
 * "data" array holds. deserialize reads type and data, picks the element class, parses the array
 * with a private Gson, and passes the list to buildDorreTro. buildDorreTro parses the type a
 * second time through DorreTroTypeDeserializer and adds name and duration. The private Gson
 * carries the DeviceType and stage-type adapters, so nested fields of those types inside the
 * element DTOs are converted too.
 */
package ru.telralor.mes.api.deserializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.library.query.SafeJsonParser
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.LaboratoryDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.DorreTroDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.DorreTroDataDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.SlideDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.TestDataDTO
import java.lang.reflect.Type

class DorreTroDeserializer : JsonDeserializer<DorreTroDTO> {

    /**
     * Built on first use and kept per deserializer instance; the passed context is never used, so
     * only these two adapters apply to nested values.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
                .registerTypeAdapter(DorreTroBookItem.DeviceType::class.java, DeviceTypeDeserializer())
                .registerTypeAdapter(DorreTroDTO.Type::class.java, DorreTroTypeDeserializer())
                .create()
    }

    private fun buildDorreTro(obj: JsonObject, list: List<DorreTroDataDTO>): DorreTroDTO {
        return DorreTroDTO(
                // the raw type string goes through gson so that DorreTroTypeDeserializer maps it
                gson.fromJson(SafeJsonParser.parseOrDefault(obj, "type") { it.asString }, DorreTroDTO.Type::class.java),
                SafeJsonParser.parseOrDefault(obj, "name", "") { it.asString },
                SafeJsonParser.parseOrDefault(obj, "duration", 0) { it.asInt },
                list
        )
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DorreTroDTO {
        if (json == null) {
            throw IllegalArgumentException("DorreTro json can not be null!")
        }
        val obj = json.asJsonObject
        // If the type or data key is missing, get returns null and the following call fails.
        val type = obj.get("type").asString
        val data = obj.get("data").asJsonArray
        return when (type) {
            "Slides" -> {
                buildDorreTro(obj, gson.fromJson(data, Array<SlideDTO>::class.java).toList())
            }
            "Laboratory" -> {
                buildDorreTro(obj, gson.fromJson(data, Array<LaboratoryDTO>::class.java).toList())
            }
            "Test" -> {
                buildDorreTro(obj, gson.fromJson(data, Array<TestDataDTO>::class.java).toList())
            }
            "Blitz" -> {
                // Blitz stages use the same element class as Test stages; only the enum value
                // built later differs.
                buildDorreTro(obj, gson.fromJson(data, Array<TestDataDTO>::class.java).toList())
            }
            else -> {
                throw IllegalArgumentException("Unknown DorreTro.Type: $type")
            }
        }
    }

}
