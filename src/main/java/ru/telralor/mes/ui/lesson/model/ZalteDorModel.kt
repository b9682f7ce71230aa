/*
 * Parcelable holder of four sharing flags for a lesson stage. writeToParcel stores each Boolean as
 * an Int, and the nested creator rebuilds the object by reading the four values back.
 */
package ru.telralor.mes.ui.lesson.model

import android.os.Parcel
import android.os.Parcelable

data class ZalteDorModel(
    val allowShareBoard: Boolean,
    val allowSharePupil: Boolean,
    val isSharingBoard: Boolean,
    val isSharingPupil: Boolean,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of these writes is the Parcel layout, so createFromParcel must read the same
        // four values in the same order.
        dest.writeInt(if (allowShareBoard) 1 else 0)
        dest.writeInt(if (allowSharePupil) 1 else 0)
        dest.writeInt(if (isSharingBoard) 1 else 0)
        dest.writeInt(if (isSharingPupil) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ZalteDorModel> = ZalteDorModelCreator()

    }
    //region Parcelable

    class ZalteDorModelCreator() : Parcelable.Creator<ZalteDorModel> {
        override fun createFromParcel(parcel: Parcel): ZalteDorModel {
            return ZalteDorModel(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ZalteDorModel?> {
            return arrayOfNulls(size)
        }
    }

    //endregion


}
