/*
 * Models a book-like lesson material read from JSON. It is reported as an e-book when any of its
 * paths is typed EPUB, and as a plain book version otherwise. The JSON constructor turns each raw
 * path map into a Path, taking ebook, version and file values from the parent when the path lacks
 * them, and prefixing each path key with the parent key. The reported type, equality and the list
 * handed to callers all come from that stored path list.
 */
package ru.telralor.mes.model.lesson_new_format.used_materials

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
class
BookVersion : UsedMaterial {

    @JsonProperty("file")
    val file: String?

    @JsonProperty("ebook_id")
    val ebookId: String?

    @JsonProperty("version")
    val version: String?

    @JsonProperty("paths")
    private val pathList: MutableList<Path>?

    override val type: MaterialType
        get() = if (this.isEpub) MaterialType.EPUB
        else MaterialType.BOOK_VERSION

    @JsonCreator
    constructor(
        @JsonProperty("key") key: String?,
        @JsonProperty("material_id") materialId: Int,
        @JsonProperty("file") file: String?,
        @JsonProperty("ebook_id") ebookId: String?,
        @JsonProperty("version") version: String?,
        @JsonProperty("paths") pathList: List<Map<String, Any?>>?
    ) : super(key, materialId) {
        this.file = file
        this.ebookId = ebookId
        this.version = version
        // Always non-null here, so a missing "paths" array gives an empty list rather than null.
        this.pathList = mutableListOf()

        pathList?.forEach {
            // Parent key "m1" and item key "p2" give "m1.p2"; Path.deserializeKey later writes
            // back only the text after the first dot.
            val deserializedKey = "$key.${it["key"]}"
            val path =
                (it["path"] as? String) ?: (it["file"] as? String)
            val materialType =
                UsedMaterial.MaterialType.fromServerString(it["material_type"] as String?)
            val deserializedEbookId =
                it["ebook_id"] as String? ?: ebookId
            val deserializedVersion =
                it["version"] as String? ?: version
            val deserializedFile =
                it["file"] as String? ?: file

            this.pathList.add(
                Path(
                    deserializedKey,
                    ebookId,
                    path,
                    materialType,
                    deserializedEbookId,
                    deserializedVersion,
                    deserializedFile
                )
            )
        }
    }

    constructor(
        materialId: Int,
        key: String?,
        file: String?,
        ebookId: String?,
        version: String?,
        pathList: List<Path>?
    ) : super(key, materialId) {
        this.file = file
        this.ebookId = ebookId
        this.version = version
        // Copies the caller's list, so later changes to that list do not reach this object; a null
        // list stays null and isEpub then gives false.
        this.pathList = pathList?.toMutableList()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookVersion) return false
        if (file != other.file) return false
        if (ebookId != other.ebookId) return false
        if (version != other.version) return false
        if (pathList != other.pathList) return false
        return true
    }

    override fun hashCode(): Int {
        var result = file?.hashCode() ?: 0
        result = 31 * result + (ebookId?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (pathList?.hashCode() ?: 0)
        return result
    }

    // The type getter reads this, so a single EPUB path makes the whole material
    // MaterialType.EPUB.
    val isEpub: Boolean
        get() = pathList?.any {
            it.isEpub
        } ?: false

    data class Path(
        @get:JsonIgnore
        val key: String?,
        @field:JsonIgnore
        @get:JsonIgnore
        val baseId: String?,
        @field:JsonProperty("path")
        val path: String?,
        @field:JsonProperty("material_type")
        val materialType: MaterialType?,

        @field:JsonProperty("ebook_id")
        val ebookId: String?,
        @field:JsonProperty("version")
        val version: String?,
        @field:JsonProperty("file")
        val file: String? = null
    ) {

        @get:JsonIgnore
        val fullPath: String? =
            if (baseId != null && path != null) "$baseId.$path" else null

        @JsonProperty("key")
        fun deserializeKey(): String {
            // "m1.p2" yields "p2"; a key with no dot comes back whole, since indexOf gives -1 and
            // the substring starts at 0; a null key yields "".
            return key?.substring(key.indexOf('.') + 1) ?: ""
        }

        val isEpub: Boolean =
            materialType == MaterialType.EPUB

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Path) return false
            if (key != other.key) return false
            if (baseId != other.baseId) return false
            if (path != other.path) return false
            if (materialType != other.materialType) return false
            if (ebookId != other.ebookId) return false
            if (version != other.version) return false
            if (file != other.file) return false
            return true
        }

        override fun hashCode(): Int {
            var result = key?.hashCode() ?: 0
            result = 31 * result + (baseId?.hashCode() ?: 0)
            result = 31 * result + (path?.hashCode() ?: 0)
            result = 31 * result + (materialType?.hashCode() ?: 0)
            result = 31 * result + (ebookId?.hashCode() ?: 0)
            result = 31 * result + (version?.hashCode() ?: 0)
            result = 31 * result + (file?.hashCode() ?: 0)
            return result
        }
    }

    // Hands out a fresh copy, so callers cannot change the stored list.
    fun getPaths() = pathList?.toMutableList()
}
