/*
 * Chooses the concrete UsedMaterialDTO class from the object's "material_type" field and parses
 * the whole object into it with a private Gson. Both "BookVersion" and "Epub" yield
 * BindBookVersionDTO; five other names map to their own Bind or Slide DTO classes, and any other
 * name throws IllegalArgumentException. The private Gson registers PathBookDeserializer, so any
 * PathDTO-typed field inside these classes is resolved to its Epub or Datf subclass.
 */
package ru.telralor.mes.api.deserializer

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindAtomicDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindBookVersionDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindComposedDocumentDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindTestSpecificationDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindTestTaskDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.MaterialSlideDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path.PathDTO
import java.lang.reflect.Type

class UsedMaterialDeserializer : JsonDeserializer<UsedMaterialDTO> {

    /**
     * Created lazily once per instance; the incoming context is not used, so this Gson's adapters
     * alone decide how nested fields are read.
     */
    private val gson by lazy {
        GsonBuilder()
                .registerTypeAdapter(PathDTO::class.java, PathBookDeserializer())
                .create()
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UsedMaterialDTO {
        if (json == null) {
            throw IllegalArgumentException("UsedMaterial json can not be null!")
        }
        val obj = json.asJsonObject
        // If the material_type key is missing, get returns null and the string read fails; names
        // are matched exactly, case included.
        return when (val materialType = obj.get("material_type").asString) {
            "BookVersion" -> {
                gson.fromJson(obj, BindBookVersionDTO::class.java)
            }
            "Epub" -> {
                gson.fromJson(obj, BindBookVersionDTO::class.java)
            }
            "BindTestTask" -> {
                gson.fromJson(obj, BindTestTaskDTO::class.java)
            }
            "BindTestSpecification" -> {
                gson.fromJson(obj, BindTestSpecificationDTO::class.java)
            }
            "ComposedDocument" -> {
                gson.fromJson(obj, BindComposedDocumentDTO::class.java)
            }
            "Slide" -> {
                gson.fromJson(obj, MaterialSlideDTO::class.java)
            }
            "AtomicObject" -> {
                gson.fromJson(obj, BindAtomicDTO::class.java)
            }
            else -> {
                throw IllegalArgumentException("Unknown MaterialType: $materialType")
            }
        }
    }

}
