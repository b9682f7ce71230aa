/*
 * Academic year record that can be both serialized and passed through a Parcel. The nullable
 * currentYear flag is written as a presence int followed by a value int, and CREATOR reads the
 * fields back in exactly the order writeToParcel wrote them.
 */
package ru.telralor.mes.journal.core.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class AcademicYearDTO(
        @SerializedName("id")
        val id: Long = -1,
        @SerializedName("name")
        val name: String?,
        @SerializedName("begin_date")
        val beginDate: String?,
        @SerializedName("end_date")
        val endDate: String?,
        @SerializedName("current_year")
        val currentYear: Boolean?
) : Serializable, Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel; reordering one side misreads every later
     * field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(beginDate)
        out.writeString(endDate)
        // Encoding: null writes 0; true writes 1, 1; false writes 1, 0.
        if (currentYear == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (currentYear) 1 else 0)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, where Android's Parcelable lookup
         * expects it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AcademicYearDTO> {
            override fun createFromParcel(parcel: Parcel): AcademicYearDTO {
                return AcademicYearDTO(
                        id = parcel.readLong(),
                        name = parcel.readString(),
                        beginDate = parcel.readString(),
                        endDate = parcel.readString(),
                        currentYear = when (parcel.readInt()) {
                            // A 0 marker means no value int follows, so nothing more is read.
                            0 -> null
                            else -> parcel.readInt() != 0
                        }
                )
            }

            override fun newArray(size: Int): Array<AcademicYearDTO?> = arrayOfNulls(size)
        }
    }
}
