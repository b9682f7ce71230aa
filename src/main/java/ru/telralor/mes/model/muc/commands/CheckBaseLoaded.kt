/*
 * Wraps a set of used materials in a command and, at construction, turns them into book paths,
 * each with a base id, version, url and material type. Jackson reads and writes the command
 * through the custom serializer and deserializer classes named in its annotations. Only valid
 * BookVersion materials produce paths, and every other kind of material is ignored. The derived
 * paths also decide deferral: the command refuses to be deferred when any path is an EPUB.
 */
package ru.telralor.mes.model.muc.commands

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import java.util.Collections
import ru.telralor.mes.api2.jabber.muc.jackson.CheckBaseLoadedDeserializer
import ru.telralor.mes.api2.jabber.muc.jackson.CheckBaseLoadedSerializer
import ru.telralor.mes.model.lesson_new_format.used_materials.BookVersion
import ru.telralor.mes.model.lesson_new_format.used_materials.UsedMaterial
import ru.telralor.mes.model.muc.MucCommandExtended
import ru.telralor.mes.model.muc.MucCommandType
import ru.telralor.mes.utils.UrlHelper

@JsonSerialize(using = CheckBaseLoadedSerializer::class)
@JsonDeserialize(using = CheckBaseLoadedDeserializer::class)
class CheckBaseLoaded(usedMaterials: Set<UsedMaterial>) : MucCommand() {
    /**
     * This is a read-only view of the caller's set, not a copy, so later changes to that set still
     * show through it.
     */
    val usedMaterials: Set<UsedMaterial> = Collections.unmodifiableSet(usedMaterials)
    /**
     * When the input holds no valid BookVersion, this set is empty, so containEpubPath returns
     * false.
     */
    val bookPaths: Set<BookPath> = BookPath.Companion.from(usedMaterials) ?: emptySet<BookPath>()

    private fun containEpubPath(): Boolean {
        return this.bookPaths.any { it.isEpub }
    }

    /**
     * Example: with BASES_NOT_LOADED the result is false whatever the paths are. With any other
     * reason, the result is true only when no path is an EPUB.
     */
    override fun canBeDeferredBy(reason: MucCommandExtended.DeferringReason): Boolean {
        return (reason
                != MucCommandExtended.DeferringReason.BASES_NOT_LOADED) && !this.containEpubPath()
    }

    override fun getType(): MucCommandType = MucCommandType.CHECK_BASE_LOADED

    /**
     * JSON property names match the parameters, and material_id falls back to "-1" only when a
     * Kotlin caller omits it.
     */
    class BookPath @JsonCreator constructor(
        @JsonProperty("baseId") baseId: String?,
        @JsonProperty("baseVersion") baseVersion: String?,
        @JsonProperty("url") url: String?,
        @JsonProperty("material_type") materialType: UsedMaterial.MaterialType?,
        @JsonProperty("material_id") materialId: String? = "-1"
    ) {
        /**
         * url and materialType are private, so they are reached only through urlAbsolute and
         * isEpub.
         */
        val baseId: String?
        val baseVersion: String?
        private val url: String?
        private val materialType: UsedMaterial.MaterialType?
        val materialId: String?

        init {
            this.baseId = baseId
            this.baseVersion = baseVersion
            this.url = url
            this.materialType = materialType
            this.materialId = materialId
        }

        /**
         * The url is resolved through UrlHelper, with false as the second argument, on every read.
         * The value is excluded from JSON and is null when url is null.
         */
        @get:JsonIgnore
        val urlAbsolute: String?
            get() = if (this.url == null) null else UrlHelper.resolveUrl(
                this.url,
                false
            )

        @get:JsonIgnore
        @get:Throws(NumberFormatException::class)
        val longBaseId: Long
            get() {
                // baseId is parsed as hexadecimal. A null id gives 0, and any parse error is
                // swallowed so the result is also 0. For example, "1f" gives 31 and "zz" gives 0.
                var id: Long = 0
                try {
                    id = java.lang.Long.parseLong(if ((this.baseId == null)) "0" else this.baseId, 16)
                } catch (e: java.lang.Exception) {
                }
                return id
            }

        /**
         * A null material type does not count as EPUB.
         */
        val isEpub: Boolean
            get() = this.materialType == UsedMaterial.MaterialType.EPUB

        companion object {

            /**
             * Returns null only for a null input. BookPath overrides no equals, so the HashSet
             * keeps every instance created here, even when two have the same fields.
             */
            fun from(matList: Set<UsedMaterial>?): Set<BookPath>? {
                if (matList == null) {
                    return null
                }
                val resultList = HashSet<BookPath>()

                for (material in matList) {
                    // Skips materials that are not a BookVersion, as well as any BookVersion whose
                    // isValid is false or null.
                    if (material is BookVersion && material.isValid == true) {
                        val bookVersion = material
                        // mainBook is the first non-EPUB path whose ebookId and version are both
                        // non-empty. It supplies fallback ids and versions, and it decides whether
                        // each path's own path can serve as the url.
                        val mainBook = bookVersion.getPaths()?.firstOrNull {
                            !it.isEpub &&
                                    !it.ebookId.isNullOrEmpty() && !it.version.isNullOrEmpty()
                        }
                        // если на уровне бока не указали ebookId берем из мейн путей
                        val baseId = bookVersion.ebookId ?: mainBook?.ebookId ?: mainBook?.baseId
                        // если на уровне бока не указали версию берем из мейн путей
                        val version = bookVersion.version ?: mainBook?.version

                        // Each path becomes one BookPath. The path's own baseId and version win
                        // over the book-level fallbacks. The url is the book file if there is one;
                        // otherwise it is the path's own path, but only when a mainBook exists,
                        // and null when there is none. A materialId that is not a String becomes
                        // null.
                        val paths = bookVersion.getPaths()
                        if (paths != null) {
                            resultList.addAll(
                                paths.map { path ->
                                    BookPath(
                                        path.baseId ?: baseId,
                                        path.version ?: version,
                                        bookVersion.file ?: (if (mainBook != null) path.path else null),
                                        path.materialType,
                                        material.materialId as? String
                                    )
                                }
                            )
                        } else {
                            // Without paths, a single entry is built from the book-level id,
                            // version, file and type.
                            resultList.add(
                                BookPath(
                                    baseId,
                                    version,
                                    bookVersion.file,
                                    bookVersion.type,
                                    material.materialId as? String
                                )
                            )
                        }
                    }
                }

                return resultList
            }
        }
    }
}
