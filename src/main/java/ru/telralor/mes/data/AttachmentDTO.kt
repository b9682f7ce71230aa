/*
 * An attachment record whose properties each carry a SerializedName key name; it is ordered by id and can be
 * passed on as Parcelable or Serializable. writeToParcel and CREATOR.createFromParcel must keep
 * the same field order.
 */
package ru.telralor.mes.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class AttachmentDTO(
    @SerializedName("id")
    val id: Long = -1,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("deleted_at")
    val deletedAt: String? = null,
    @SerializedName("file_file_name")
    val fileFileName: String = "",
    @SerializedName("file_content_type")
    val fileContentType: String = "",
    @SerializedName("file_file_size")
    val fileFileSize: Long = 0,
    @SerializedName("path")
    val path: String = ""
) : Comparable<AttachmentDTO>, Serializable, Parcelable {
    /**
     * Records with equal ids compare as 0 even when other fields differ, so sorted collections
     * treat them as duplicates.
     */
    override fun compareTo(other: AttachmentDTO): Int {
        return this.id.compareTo(other.id)
    }

    /**
     * Example: id 42 gives "att_42." followed by the part of fileFileName after its last '.', or an
     * empty string when it has none.
     */
    fun generateFileName(): String {
        return "att_${id}." + fileFileName.substringAfterLast('.', "")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(deletedAt)
        parcel.writeString(fileFileName)
        parcel.writeString(fileContentType)
        parcel.writeLong(fileFileSize)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttachmentDTO> {
        /**
         * The !! reads rely on the writer never writing null for fileFileName, fileContentType or
         * path, which holds because those properties are non-null.
         */
        override fun createFromParcel(parcel: Parcel): AttachmentDTO {
            return AttachmentDTO(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AttachmentDTO?> {
            return arrayOfNulls(size)
        }
    }
}
