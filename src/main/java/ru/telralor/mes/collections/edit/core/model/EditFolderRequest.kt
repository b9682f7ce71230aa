/*
 * Folder create or edit payload: name and type are required, parent id defaults to 0, and
 * published defaults to true.
 */
package ru.telralor.mes.collections.edit.core.model

import androidx.annotation.Keep
import e9.c_2

@Keep
data class EditFolderRequest(
    @c_2("name")
    val name: String,
    @c_2("folder_type")
    val folderType: String,
    @c_2("parent_folder_id")
    val parentId: Long = 0,
    @c_2("published")
    val isPublished: Boolean = true
)
