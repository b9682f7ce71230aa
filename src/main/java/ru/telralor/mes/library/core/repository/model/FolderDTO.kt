/*
 * Describes a folder parsed by Gson and makes it Parcelable by hand. writeToParcel and
 * CREATOR.createFromParcel must agree field for field and in the same order: id, parentId, name,
 * folderType, materialsCount, isSystem. Changing one side alone corrupts every later field.
 */
package ru.telralor.mes.library.core.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FolderDTO(
    @SerializedName("id")
    val id: Long = -1,
    @SerializedName("parent_folder_id")
    val parentId: Long?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("folder_type")
    val folderType: String?,
    @SerializedName("materials_count")
    val materialsCount: Int?,
    @SerializedName("is_system")
    val isSystem: Boolean?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FolderDTO> {
            // Each int flag read here is 0 for null, in which case no value follows; otherwise the
            // next value is read.
            override fun createFromParcel(parcel: Parcel) = FolderDTO(
                parcel.readLong(),
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
            )
            override fun newArray(size: Int) = arrayOfNulls<FolderDTO>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        // Parcel has no nullable long or int, so each nullable number gets a presence flag;
        // strings need none because writeString and readString carry null themselves.
        if (parentId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(parentId)
        }
        out.writeString(name)
        out.writeString(folderType)
        if (materialsCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(materialsCount)
        }
        // isSystem takes two ints when present: true is written as 1,1, false as 1,0 and null as a
        // single 0.
        if (isSystem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSystem) 1 else 0)
        }
    }
}
