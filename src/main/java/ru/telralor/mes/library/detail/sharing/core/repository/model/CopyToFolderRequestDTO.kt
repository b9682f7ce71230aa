/*
 * Gson request body copying one material into several folders, under the JSON keys copy_from_id
 * and folder_ids.
 */
package ru.telralor.mes.library.detail.sharing.core.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CopyToFolderRequestDTO(
    @SerializedName("copy_from_id")
    val materialId: Long,
    @SerializedName("folder_ids")
    val foldersId: List<Long>,
)
