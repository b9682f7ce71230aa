/*
 * Bundles the used materials and the stages of one content body; either list may be null.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JsonContentDTO(
    @SerializedName("used_materials")
    val usedMaterials: List<UsedMaterialDTO>?,
    @SerializedName("stages")
    val stages: List<DorreTroDTO>?,
)
