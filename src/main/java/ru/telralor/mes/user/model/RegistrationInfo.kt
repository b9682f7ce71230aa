/*
 * Carries a login and password between screens as a Parcelable, written as two strings and read
 * back in the same order.
 */
package ru.telralor.mes.user.model

import android.os.Parcel
import android.os.Parcelable

data class RegistrationInfo(
    val login: String,
    val password: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(login)
        out.writeString(password)
    }

    class Creator : Parcelable.Creator<RegistrationInfo> {
        override fun createFromParcel(parcel: Parcel): RegistrationInfo {
            // Reads the strings in the order writeToParcel wrote them; !! holds because the
            // written properties are non-null.
            return RegistrationInfo(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<RegistrationInfo>(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where the Parcelable machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RegistrationInfo> = Creator()
    }
}
