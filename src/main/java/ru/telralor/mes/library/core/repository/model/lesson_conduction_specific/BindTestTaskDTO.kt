/*
 * Holds a used material with a key, numeric material id and material type, all nullable, filling
 * the abstract members of UsedMaterialDTO.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BindTestTaskDTO(
    @SerializedName("key")
    override val key: String?,
    @SerializedName("material_id")
    override val materialId: Long?,
    @SerializedName("material_type")
    override val materialType: UsedMaterialDTO.MaterialType?,
) : UsedMaterialDTO()
