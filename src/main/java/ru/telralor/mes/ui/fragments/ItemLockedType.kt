/*
 * Lock reasons for items, made Parcelable so they can travel in Bundles and Intents. Each value is
 * written as its name and read back with valueOf.
 */
package ru.telralor.mes.ui.fragments

import android.os.Parcel
import android.os.Parcelable

enum class ItemLockedType : Parcelable {

	LOCKED_MOS_USER,
	LOCKED_AUTH_SECTION,
	LOCKED_SUBS_GUEST;

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(name)
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<ItemLockedType> = ItemLockedTypeCreator()
	}

	class ItemLockedTypeCreator : Parcelable.Creator<ItemLockedType> {
		override fun createFromParcel(source: Parcel): ItemLockedType {
			// Throws on a null or unknown name.
			return valueOf(source.readString()!!)
		}

		override fun newArray(size: Int): Array<ItemLockedType?> {
			return arrayOfNulls(size)
		}
	}
}
