/*
 * Publisher with subscription state, tagged through SerializedName and parceled by hand. writeToParcel and
 * CREATOR must keep one field order: a presence flag then a long for the nullable id, then name,
 * isSubscribe as 0/1, subscriptionId, and legalEntity as 0/1. isSubscribe and subscriptionId stay
 * mutable on an existing instance.
 */
package ru.telralor.mes.channels.core.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@Keep
@StabilityInferred(parameters = 0)
data class PublisherDTO(
    @SerializedName("id")
    val id: Long? = -1,
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("is_subscribe")
    var isSubscribe: Boolean = false,
    @SerializedName("subscription_id")
    var subscriptionId: Long = 0,
    @SerializedName("legal_entity")
    val legalEntity: Boolean = false
) : Parcelable {
    // Initials: the first letter for a legal entity, otherwise the first letters of up to two words.
    fun getShortName() =
        if (legalEntity) {
            // Skips leading non-letters, so a name like "(Star) Media" gives "S". A null name, or
            // one with no letters, gives a single space.
            name?.firstOrNull { it.isLetter() }?.toString() ?: " "
        } else {
            // Splits on single spaces and keeps the first letter of each word, so "Green Hill
            // Press" gives "GH". A null name gives a space, while an empty or letterless name
            // yields an empty string.
            name?.split(" ")
                ?.mapNotNull { word -> word.firstOrNull { it.isLetter() } }
                ?.take(2)
                ?.joinToString(separator = "")
                ?: " "
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublisherDTO> = object : Parcelable.Creator<PublisherDTO> {
            override fun createFromParcel(source: Parcel) = PublisherDTO(
                if (source.readInt() == 0) null else source.readLong(),
                source.readString(),
                source.readInt() != 0,
                source.readLong(),
                source.readInt() != 0
            )
            override fun newArray(size: Int) = arrayOfNulls<PublisherDTO>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The int flag lets a null id survive the round trip, because createFromParcel reads 0
        // back as null.
        if (id == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        dest.writeString(name)
        dest.writeInt((if (isSubscribe) 1 else 0))
        dest.writeLong(subscriptionId)
        dest.writeInt((if (legalEntity) 1 else 0))
    }
}
