/*
 * Parcels a lesson stage's id, optional title and stage type, storing the type as its enum
 * constant name.
 */
package ru.telralor.mes.library.detail.core.view.model

import android.os.Parcel
import android.os.Parcelable
import ru.telralor.mes.utils.LessonContentTypes.DorreTroType

data class DorreTroModel(val id: Int, val title: String?, val type: DorreTroType) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The title may be null and is read back without a null check.
        parcel.writeString(title)
        // The constant's name is written and restored with valueOf, so renaming a constant breaks
        // parcels written with the old name.
        parcel.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DorreTroModel> {
            override fun createFromParcel(parcel: Parcel): DorreTroModel {
                // valueOf throws if the stored name matches no current constant.
                return DorreTroModel(parcel.readInt(), parcel.readString(), DorreTroType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<DorreTroModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
