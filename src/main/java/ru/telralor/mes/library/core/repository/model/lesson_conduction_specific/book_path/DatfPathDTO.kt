/*
 * Path entry with a required key and path and an optional file and index. Here pathIndex is a
 * string, unlike the Int? pathIndex in SlideDTO.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path

import androidx.annotation.Keep
import e9.c_2
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO

@Keep
data class DatfPathDTO(
    @c_2("key")
    override val key: String,

    @c_2("material_type")
    override val materialType: UsedMaterialDTO.MaterialType?,

    @c_2("path")
    override val path: String,

    @c_2("file")
    override val file: String?,

    @c_2("pathIndex")
    override val pathIndex: String?

) : PathDTO()
