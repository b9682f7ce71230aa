/*
 * Holds a used material with a key, numeric material id and material type, all nullable, filling
 * the abstract members of UsedMaterialDTO.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import e9.c_2

@Keep
data class BindTestTaskDTO(
    @c_2("key")
    override val key: String?,
    @c_2("material_id")
    override val materialId: Long?,
    @c_2("material_type")
    override val materialType: UsedMaterialDTO.MaterialType?,
) : UsedMaterialDTO()
