/*
 * Holds a bound book version parsed by Gson and derives Path values from its raw path entries. The
 * paths getter runs each entry through transform, which scopes its key under this object's key and
 * builds epub paths from book id and version; the lookup methods read that list.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path.EpubPathDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path.PathDTO
import ru.telralor.mes.utils.UrlHelper

@Keep
data class BindBookVersionDTO(
    @SerializedName("key")
    override val key: String?,
    @SerializedName("material_id")
    override val materialId: Long?,
    @SerializedName("material_type")
    override val materialType: MaterialType?,
    @SerializedName("file")
    val file: String?,
    @SerializedName("ebook_id")
    val ebookId: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("paths")
    private val rawPaths: List<PathDTO>?
) : UsedMaterialDTO() {

    data class Path(val key: String?, val ebookId: String?, val path: String?, val pathIndex: String?, val file: String?,
                    val materialType: MaterialType?) {
        /**
         * Book id and path joined by a dot, e.g. "b1" and "p" give "b1.p"; null if either is
         * missing; computed once per Path instance.
         */
        val fullPath by lazy {
            if (ebookId != null && path != null) "$ebookId.$path" else null
        }
    }

    /**
     * The key becomes parentKey.childKey, e.g. "k1" and "a" give "k1.a"; ebookId comes from this
     * object, not from the entry.
     */
    private fun transform(dto: PathDTO, parentKey: String?): Path {
        // Epub paths are built from the book id and version instead of the raw path
        val path = if (dto is EpubPathDTO) {
            val epubBasePath = "eplayer/books/${dto.bookId}/versions/${dto.version}/"
            val pathIndex = dto.pathIndex
            UrlHelper.resolveUrl(if (pathIndex != null) epubBasePath + pathIndex else epubBasePath, false)
        } else {
            dto.path
        }
        return Path(
            "$parentKey.${dto.key}",
            ebookId,
            path,
            dto.pathIndex,
            dto.file,
            dto.materialType
        )
    }

    fun containEpubPath() = paths?.any { it.materialType == MaterialType.Epub } == true

    /**
     * Throws IllegalStateException when paths is null, the key is empty, no entry has that
     * composed key, or the match has a null path; with duplicate keys the first match wins.
     */
    fun getPathForMaterialKey(materialKey: String): String {
        if (paths == null || materialKey.isNullOrEmpty()) {
            error("BindBookVersionDTO.path is null or materialKey is empty")
        }
        val path = paths?.find { path -> path.key == materialKey }?.path
        checkNotNull(path) {
            "Path for material key $materialKey not found among $paths"
        }
        return path
    }

    /**
     * Rebuilt on every access, so each read maps the raw list again and returns new Path objects.
     */
    val paths: List<Path>?
        get() = rawPaths?.map { transform(it, key) }
}
