/*
 * E-book path entry that adds ebook id, book id, version and title to the shared PathDTO fields.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO

/**
 * The extra fields exist only on this type, so code holding a PathDTO must cast it to read them.
 */
@Keep
data class EpubPathDTO(
    @SerializedName("key")
    override val key: String,

    @SerializedName("ebook_id")
    val ebookId: String?,

    @SerializedName("pathIndex")
    override val pathIndex: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("book_id")
    val bookId: String?,

    @SerializedName("version")
    val version: String?,

    @SerializedName("file")
    override val file: String?,

    @SerializedName("material_type")
    override val materialType: UsedMaterialDTO.MaterialType?,

    @SerializedName("path")
    override val path: String,

) : PathDTO()
