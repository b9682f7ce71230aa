/*
 * Gson model of one folder holding a material; every field is nullable with a null default, so
 * absent JSON keys leave it null.
 */
package ru.telralor.mes.library.detail.sharing.core.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class FolderInfoDTO(
    @field:Expose
    @field:SerializedName("id")
    val folderId: Long? = null,
    @field:Expose
    @field:SerializedName("folder_type")
    val folderType: String? = null,
    @field:Expose
    @field:SerializedName("folders_material_id")
    val materialWithFolderBindId: Long? = null,
)
