/*
 * Holds one folder row of the my-materials list and converts between it, a FolderDTO and a
 * FolderViewModel. Rows come either from a server DTO, where the isSystem flag picks SYSTEM or
 * OWN, or from just a list item type and a name, for rows with id 0. The object crosses Android
 * component boundaries as a Parcelable. writeToParcel and CREATOR.createFromParcel must therefore
 * write and read the same fields in the same order.
 */
package ru.telralor.mes.library.in_folders.core.view.model.my_materials

import android.os.Parcel
import android.os.Parcelable

import ui.list.itemtype.ListItemType

import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.core.view.model.FolderViewModel

data class ValdaLorFolderViewModel(
    val id: Long,
    val parentFolderId: Long?,
    var name: String,
    val materialsCount: Int,
    val type: ListItemType,
    val folderType: String? = null,
) : Parcelable {

    /**
     * Builds a row with no backing folder: id 0, no parent, no materials and no folderType.
     */
    constructor(type: ListItemType, name: String = "") : this(
        id = 0,
        name = name,
        parentFolderId = null,
        materialsCount = 0,
        type = type,
    )

    /**
     * A null name becomes empty and a null count becomes 0; isSystem null or false both give OWN.
     */
    constructor(folder: FolderDTO) : this(
        id = folder.id,
        name = folder.name.orEmpty(),
        parentFolderId = folder.parentId,
        materialsCount = folder.materialsCount ?: 0,
        type = if (folder.isSystem == true) ListItemType.SYSTEM else ListItemType.OWN,
        folderType = folder.folderType
    )

    fun toFolderViewModel(): FolderViewModel {
        return FolderViewModel(
            id,
            parentFolderId,
            name,
            materialsCount,
            type == ListItemType.SYSTEM,
            folderType
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // 0 marks a missing parent folder, 1 is followed by its id
        if (parentFolderId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(parentFolderId)
        }
        parcel.writeString(name)
        parcel.writeInt(materialsCount)
        // The enum is stored by its name and read back with valueOf, so a name unknown to
        // ListItemType makes reading throw.
        parcel.writeString(type.name)
        parcel.writeString(folderType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ValdaLorFolderViewModel> {
            override fun createFromParcel(parcel: Parcel) =
                ValdaLorFolderViewModel(
                    id = parcel.readLong(),
                    parentFolderId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    name = parcel.readString()!!,
                    materialsCount = parcel.readInt(),
                    type = ListItemType.valueOf(parcel.readString()!!),
                    folderType = parcel.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<ValdaLorFolderViewModel?>(size)
        }
    }
}
