/*
 * Gson model of a binding record that ties one material, given by id and type, to one folder; id
 * identifies the binding itself.
 */
package ru.telralor.mes.library.detail.sharing.core.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MaterialWithFolderBindDTO(
    @SerializedName("id")
    val id: Long,
    @SerializedName("material_id")
    val materialId: Long,
    @SerializedName("material_type")
    val materialType: String,
    @SerializedName("folder_id")
    val folderId: Long,
)
