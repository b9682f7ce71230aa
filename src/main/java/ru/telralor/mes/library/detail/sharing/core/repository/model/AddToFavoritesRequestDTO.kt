/*
 * Gson request body that adds a material to a folder; @Expose marks each backing field for Gson
 * setups that serialize only exposed fields.
 */
package ru.telralor.mes.library.detail.sharing.core.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class AddToFavoritesRequestDTO(
    @field:Expose
    @field:SerializedName("folder_id")
    val folderId: Long,
    @field:Expose
    @field:SerializedName("material_id")
    val materialId: Long,
    @field:Expose
    @field:SerializedName("material_type")
    val materialType: String,
)
