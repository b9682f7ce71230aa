/*
 * Gson model for a bound test specification, carrying only the shared key, material id and type.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Kept for Gson mapping under shrinking.
 */
@Keep
data class BindTestSpecificationDTO(
    @SerializedName("key")
    override val key: String?,
    @SerializedName("material_id")
    override val materialId: Long?,
    @SerializedName("material_type")
    override val materialType: MaterialType?
) : UsedMaterialDTO()
