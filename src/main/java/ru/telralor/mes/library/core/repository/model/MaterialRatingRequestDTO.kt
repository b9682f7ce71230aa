/*
 * Gson body wrapping a list of material id and type pairs under "materials", empty by default.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaterialRatingRequestDTO(
    @SerializedName("materials")
    val materials: List<MaterialRatingInfoDTO> = emptyList(),
) {
    /**
     * type is nullable but defaults to an empty string.
     */
    @Keep
    data class MaterialRatingInfoDTO(
        @SerializedName("id")
        val id: Long = -1,
        @SerializedName("type")
        val type: String? = ""
    )
}
