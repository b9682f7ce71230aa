/*
 * Carries a group's id, name and count across Android parcels, and writes and reads its fields in
 * the same fixed order.
 */
package ru.telralor.mes.library.detail.core.view.model

import android.os.Parcel
import android.os.Parcelable

data class GroupViewModel(val id: Int, val name: String, val count: Int) : Parcelable {
    /**
     * Only the name is returned, so anything that renders the object as text shows just the name.
     */
    override fun toString(): String {
        return name
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order id, name, count must match the reads in createFromParcel, or the fields come back
     * swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(count)
    }

    class GroupViewModelCreator : Parcelable.Creator<GroupViewModel> {
        override fun createFromParcel(parcel: Parcel): GroupViewModel {
            return GroupViewModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<GroupViewModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupViewModel> = GroupViewModelCreator()
    }
}
