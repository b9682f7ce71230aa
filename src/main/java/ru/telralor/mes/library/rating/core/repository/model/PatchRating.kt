/*
 * Pairs an Int id with a required Int rating value.
 */
package ru.telralor.mes.library.rating.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PatchRating(
    @SerializedName("id") val id: Int,
    @SerializedName("rating") val rating: Int,
)
