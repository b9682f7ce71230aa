/*
 * Gson model pairing a material's id and type with the folders that hold it; all fields are
 * nullable, so incomplete JSON yields nulls instead of errors.
 */
package ru.telralor.mes.library.detail.sharing.core.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class WellaTraInfoDTO(
    @field:Expose
    @field:SerializedName("id")
    val materialId: Long? = null,
    @field:Expose
    @field:SerializedName("type")
    val materialType: String? = null,
    @field:Expose
    @field:SerializedName("folders")
    val folders: List<FolderInfoDTO>? = null,
)
