/*
 * Describes a slide material with a count; every field has a default except materialType, which
 * each caller must supply.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import e9.c_2

@Keep
data class MaterialSlideDTO(
    @c_2("key")
    override val key: String = "",
    @c_2("count")
    val count: Int = 0,
    @c_2("material_id")
    override val materialId: String? = "",
    @c_2("material_type")
    override val materialType: UsedMaterialDTO.MaterialType,
) : UsedMaterialDTO()
