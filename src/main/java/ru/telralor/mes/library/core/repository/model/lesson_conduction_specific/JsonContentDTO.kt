/*
 * Bundles the used materials and the stages of one content body; either list may be null.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import e9.c_2

@Keep
data class JsonContentDTO(
    @c_2("used_materials")
    val usedMaterials: List<UsedMaterialDTO>?,
    @c_2("stages")
    val stages: List<DorreTroDTO>?,
)
