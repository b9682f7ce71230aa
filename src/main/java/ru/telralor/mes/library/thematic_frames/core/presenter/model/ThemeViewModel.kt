/*
 * Presentation-layer theme-tree item that can be passed through a Parcel, for example inside a
 * Bundle. writeToParcel writes the fields in a fixed order, and ThemeViewModelCreator reads them
 * back in that same order, so the two must always change together. The mutable selection fields
 * are written as well, so selection state and the selected-child count survive the round trip.
 */
package ru.telralor.mes.library.thematic_frames.core.presenter.model

import android.os.Parcel
import android.os.Parcelable

data class ThemeViewModel(
        val id: Long = -1,
        val title: String? = null,
        val parentId: Long? = null,
        val educationLevel: Int = 0,
        val subjectId: Long? = 0,
        val level: Int = 0,
        val hasChildren: Boolean,
        var selected: Boolean = false,
        var childSelected: Boolean = false,
        var countSelectedChild: Int = 0
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ThemeViewModel> = ThemeViewModelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        // A nullable long is written as a 0/1 presence flag, followed by the value only when it is
        // present. The reader checks the flag before reading the long.
        if (parentId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(parentId)
        }
        dest.writeInt(educationLevel)
        if (subjectId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(subjectId)
        }
        dest.writeInt(level)
        // Booleans are written as ints, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        dest.writeInt(if (hasChildren) 1 else 0)
        dest.writeInt(if (selected) 1 else 0)
        dest.writeInt(if (childSelected) 1 else 0)
        dest.writeInt(countSelectedChild)
    }

    class ThemeViewModelCreator : Parcelable.Creator<ThemeViewModel> {
        override fun createFromParcel(parcel: Parcel): ThemeViewModel {
            // Kotlin evaluates named arguments in the order they are written, so the reads happen
            // in exactly the order writeToParcel wrote the fields.
            return ThemeViewModel(
                    id = parcel.readLong(),
                    title = parcel.readString(),
                    parentId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    educationLevel = parcel.readInt(),
                    subjectId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    level = parcel.readInt(),
                    hasChildren = parcel.readInt() != 0,
                    selected = parcel.readInt() != 0,
                    childSelected = parcel.readInt() != 0,
                    countSelectedChild = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<out ThemeViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
