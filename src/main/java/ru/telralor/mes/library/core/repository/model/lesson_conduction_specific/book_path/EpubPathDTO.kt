/*
 * E-book path entry that adds ebook id, book id, version and title to the shared PathDTO fields.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path

import androidx.annotation.Keep
import e9.c_2
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO

/**
 * The extra fields exist only on this type, so code holding a PathDTO must cast it to read them.
 */
@Keep
data class EpubPathDTO(
    @c_2("key")
    override val key: String,

    @c_2("ebook_id")
    val ebookId: String?,

    @c_2("pathIndex")
    override val pathIndex: String?,

    @c_2("title")
    val title: String?,

    @c_2("book_id")
    val bookId: String?,

    @c_2("version")
    val version: String?,

    @c_2("file")
    override val file: String?,

    @c_2("material_type")
    override val materialType: UsedMaterialDTO.MaterialType?,

    @c_2("path")
    override val path: String,

) : PathDTO()
