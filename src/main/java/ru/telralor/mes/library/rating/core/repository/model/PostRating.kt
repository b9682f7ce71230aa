/*
 * Pairs a Long resource id and optional type with a required Int rating.
 */
package ru.telralor.mes.library.rating.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PostRating(
    @SerializedName("resource_id") val resourceId: Long,
    @SerializedName("resource_type") val resourceType: String?,
    @SerializedName("rating") val rating: Int,
)
