/*
 * Folder create or edit payload: name and type are required, parent id defaults to 0, and
 * published defaults to true.
 */
package ru.telralor.mes.collections.edit.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EditFolderRequest(
    @SerializedName("name")
    val name: String,
    @SerializedName("folder_type")
    val folderType: String,
    @SerializedName("parent_folder_id")
    val parentId: Long = 0,
    @SerializedName("published")
    val isPublished: Boolean = true
)
