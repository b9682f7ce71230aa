/*
 * Describes a slide material with a count; every field has a default except materialType, which
 * each caller must supply.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaterialSlideDTO(
    @SerializedName("key")
    override val key: String = "",
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("material_id")
    override val materialId: String? = "",
    @SerializedName("material_type")
    override val materialType: UsedMaterialDTO.MaterialType,
) : UsedMaterialDTO()
