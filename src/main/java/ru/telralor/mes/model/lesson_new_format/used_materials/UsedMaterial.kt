/*
 * Base type for lesson materials that Jackson reads polymorphically, choosing the subclass from
 * the "material_type" property. The nested MaterialType enum converts in both directions between
 * server strings and constants: fromServerString when reading and getValue when writing. The
 * server names "BookVersion", "Datf" and "Epub" all build a BookVersion, which then reports its
 * own type through the abstract type property.
 */
package ru.telralor.mes.model.lesson_new_format.used_materials

import android.text.TextUtils
import androidx.annotation.Keep
import app.error.report.ErrorReporter
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.annotation.JsonValue

@JsonSubTypes(
    value = [
        JsonSubTypes.Type(name = "ComposedDocument", value = ComposedDocument::class),
        JsonSubTypes.Type(name = "BindTestTask", value = BindTestTask::class),
        JsonSubTypes.Type(
            name = "BindTestSpecification",
            value = BindTestSpecification::class
        ),
        JsonSubTypes.Type(name = "BookVersion", value = BookVersion::class),
        JsonSubTypes.Type(name = "Datf", value = BookVersion::class),
        JsonSubTypes.Type(name = "Epub", value = BookVersion::class),
        JsonSubTypes.Type(name = "AtomicObject", value = AtomicObject::class),
        JsonSubTypes.Type(name = "Slide", value = MaterialSlide::class)
    ]
)
/**
 * The same property picks the subclass on input and is filled from type on output.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "material_type")
@Keep
abstract class UsedMaterial(
    @JsonProperty("key")
    val key: String?,
    @JsonProperty("material_id")
    val materialId: Any?
) {

    var isValid = true

    enum class MaterialType {
        ATOMIC_OBJECT,
        BIND_TEST_SPECIFICATION,
        BIND_TEST_TASK,
        BOOK_VERSION,
        EPUB,
        COMPOSED_DOCUMENT,
        SLIDE;

        @JsonValue
        fun getValue(): String {
            // Searches the map by value and returns the first key that matches this constant.
            serverStringsMap.keys.forEach {
                if (serverStringsMap[it] == this) {
                    return it
                }
            }

            // Если константа неизвестна, возвращаем BookVersion:
            ErrorReporter.logError("Unknown constant $this", "APP_TAG")
            // Reached only for a constant that has no map entry; every current constant has one.
            return "BookVersion"
        }

        companion object {
            // Порядок HashMap определяет, какой ключ getValue вернёт для BOOK_VERSION
            private val serverStringsMap: Map<String, MaterialType> = hashMapOf(
                "AtomicObject" to ATOMIC_OBJECT,
                "ComposedDocument" to COMPOSED_DOCUMENT,
                "BookVersion" to BOOK_VERSION,
                "Epub" to EPUB,
                "Datf" to BOOK_VERSION,
                "BindTestSpecification" to BIND_TEST_SPECIFICATION,
                "BindTestTask" to BIND_TEST_TASK,
                "Slide" to SLIDE
            ).toMap()

            @JsonCreator
            fun fromServerString(serverString: String?): MaterialType? {
                // Null, "" and any string not in the map, such as "Video", all give null; the
                // lookup is case-sensitive.
                return if (TextUtils.isEmpty(serverString)) null else serverStringsMap[serverString]
            }
        }
    }

    /**
     * Each subclass supplies this; for BookVersion it is computed from its paths rather than read
     * back from the input.
     */
    @get:JsonProperty("material_type")
    abstract val type: MaterialType

    /**
     * Only key and materialId take part, and materialId is compared as Any, so Int 5 and Long 5
     * are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UsedMaterial) return false
        if (key != other.key) return false
        if (materialId != other.materialId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        result = 31 * result + (materialId?.hashCode() ?: 0)
        return result
    }
}
