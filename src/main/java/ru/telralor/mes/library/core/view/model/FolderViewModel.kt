/*
 * Holds one folder's display data and passes it between Android components as a Parcelable.
 * Instances come either from the primary constructor or from a FolderDTO, whose missing values are
 * replaced by defaults. writeToParcel and createFromParcel must handle the fields in the same
 * order and with the same encodings, so any new field has to be added to both at the same
 * position. equals, hashCode and toString all cover the same seven fields.
 */
package ru.telralor.mes.library.core.view.model

import android.os.Parcel
import android.os.Parcelable
import ru.telralor.mes.library.core.repository.model.FolderDTO

class FolderViewModel(
        val id: Long,
        val parentFolderId: Long?,
        var name: String,
        val materialsCount: Int,
        val isSystem: Boolean,
        val folderType: String? = null,
        val fromShared: Boolean = false
) : Parcelable {
    /**
     * Fills gaps in the DTO: a null name becomes an empty string, a null count becomes 0 and a
     * null system flag becomes false, while parentId and folderType stay nullable.
     */
    constructor(folder: FolderDTO,
                fromShared: Boolean = false) : this(
            folder.id,
            folder.parentId,
            folder.name.orEmpty(),
            folder.materialsCount ?: 0,
            folder.isSystem ?: false,
            folder.folderType,
            fromShared)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            // A nullable Long is written as a presence flag followed by the value. A parent of 5
            // writes 1 then 5, and null writes only 0, which the readInt check in createFromParcel
            // mirrors.
            parentFolderId?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(name)
            writeInt(materialsCount)
            writeInt(if (isSystem) 1 else 0)
            writeString(folderType)
            writeInt(if (fromShared) 1 else 0)
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderViewModel) return false

        if (id != other.id) return false
        if (parentFolderId != other.parentFolderId) return false
        if (name != other.name) return false
        if (materialsCount != other.materialsCount) return false
        if (isSystem != other.isSystem) return false
        if (folderType != other.folderType) return false
        if (fromShared != other.fromShared) return false

        return true
    }

    /**
     * name is a var and feeds the hash, so renaming an instance that is already stored in a
     * hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (parentFolderId?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + materialsCount
        result = 31 * result + (if (isSystem) 1 else 0)
        result = 31 * result + (folderType?.hashCode() ?: 0)
        result = 31 * result + (if (fromShared) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "FolderViewModel(id=$id, parentFolderId=$parentFolderId, name=$name, materialsCount=$materialsCount, isSystem=$isSystem, folderType=$folderType, fromShared=$fromShared)"
    }

    companion object CREATOR : Parcelable.Creator<FolderViewModel> {
        override fun createFromParcel(parcel: Parcel): FolderViewModel {
            return parcel.run {
                FolderViewModel(
                        readLong(),
                        if (readInt() == 0) null else readLong(),
                        readString(),
                        readInt(),
                        readInt() != 0,
                        readString(),
                        readInt() != 0)
            }
        }

        override fun newArray(size: Int): Array<FolderViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
