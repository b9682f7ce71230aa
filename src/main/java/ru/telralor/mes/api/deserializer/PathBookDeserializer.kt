/*
 * Picks the concrete PathDTO subclass from the object's "material_type" field: "Epub" yields
 * EpubPathDTO, and every other value, including unknown ones, yields DatfPathDTO.
 */
package ru.telralor.mes.api.deserializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path.DatfPathDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path.EpubPathDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path.PathDTO
import java.lang.reflect.Type

class PathBookDeserializer : JsonDeserializer<PathDTO> {

    /**
     * A plain Gson with no adapters: because the concrete class is named, it fills the object by
     * reflection rather than re-entering this deserializer.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
                .create()
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PathDTO {
        if (json == null) {
            throw IllegalArgumentException("Path json can not be null!")
        }
        val obj = json.asJsonObject
        val materialType = obj.get("material_type").asString
        // The comparison is exact, so "epub" goes to DatfPathDTO.
        return if (materialType == "Epub") {
            gson.fromJson(obj, EpubPathDTO::class.java)
        } else {
            gson.fromJson(obj, DatfPathDTO::class.java)
        }
    }

}
