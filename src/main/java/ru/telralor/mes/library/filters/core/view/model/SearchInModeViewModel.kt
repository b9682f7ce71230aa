/*
 * Holds one contributor-role search option for a filter screen and makes it Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order: the
 * role name, then the display name, then the enabled flag.
 */
package ru.telralor.mes.library.filters.core.view.model

import android.os.Parcel
import android.os.Parcelable
import book.contributor.ContributorRole

data class SearchInModeViewModel(
        val searchIn: ContributorRole,
        val name: String,
        val enabled: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The role is stored by its enum constant name. ContributorRole.valueOf in CREATOR
            // throws if the stored text is not a constant name.
            writeString(searchIn.name)
            writeString(name)
            writeInt(if (enabled) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchInModeViewModel> = object : Parcelable.Creator<SearchInModeViewModel> {
            override fun createFromParcel(parcel: Parcel): SearchInModeViewModel = parcel.run {
                SearchInModeViewModel(
                        searchIn = ContributorRole.valueOf(readString()!!),
                        name = readString()!!,
                        enabled = readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<SearchInModeViewModel>(size)
        }
    }

    /**
     * Only the label is returned, so anything that renders this item through toString shows just
     * the name.
     */
    override fun toString(): String {
        return name
    }
}
