/*
 * Gson-mapped id and type of one material, also Serializable; omitted fields keep the -1 and
 * empty-string defaults.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class MaterialForMarkAsViewedDTO(
    @SerializedName("material_id")
    var materialId: Long = -1,
    @SerializedName("material_type")
    var materialType: String = ""
): Serializable
