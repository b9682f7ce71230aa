/*
 * Path entry with a required key and path and an optional file and index. Here pathIndex is a
 * string, unlike the Int? pathIndex in SlideDTO.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.book_path

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO

@Keep
data class DatfPathDTO(
    @SerializedName("key")
    override val key: String,

    @SerializedName("material_type")
    override val materialType: UsedMaterialDTO.MaterialType?,

    @SerializedName("path")
    override val path: String,

    @SerializedName("file")
    override val file: String?,

    @SerializedName("pathIndex")
    override val pathIndex: String?

) : PathDTO()
