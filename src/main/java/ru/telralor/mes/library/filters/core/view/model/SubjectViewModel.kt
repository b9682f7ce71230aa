/*
 * Describes one subject row in a filter list and makes it Parcelable. The row has an id, a display
 * name, whether the subject is selected, and an adapted flag. The CREATOR in the companion and
 * writeToParcel must read and write id, name, selected and adapted in that same order.
 */
package ru.telralor.mes.library.filters.core.view.model

import android.os.Parcel
import android.os.Parcelable

data class SubjectViewModel(
        val id: Int,
        val name: String,
        val selected: Boolean,
        val adapted: Boolean = false
) : Parcelable {
    companion object Defaults {
        /**
         * Builds a placeholder row with id -1 and name "-". It is marked selected, and adapted
         * stays false.
         */
        fun createDefault() = SubjectViewModel(-1, "-", true)

        @JvmField
        val CREATOR: Parcelable.Creator<SubjectViewModel> = object : Parcelable.Creator<SubjectViewModel> {
            override fun createFromParcel(parcel: Parcel): SubjectViewModel = parcel.run {
                SubjectViewModel(
                        id = readInt(),
                        name = readString()!!,
                        selected = readInt() != 0,
                        adapted = readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<SubjectViewModel>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Each Boolean is written as an Int, 1 or 0, because CREATOR reads it back as readInt() != 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(id)
            writeString(name)
            writeInt(if (selected) 1 else 0)
            writeInt(if (adapted) 1 else 0)
        }
    }

    override fun toString(): String {
        return name
    }
}
