/*
 * Models a rating record for a resource with average and vote data; secondary constructors derive
 * new instances.
 */
package ru.telralor.mes.library.rating.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Rating(
    @SerializedName("id") val id: Int,
    @SerializedName("rating") val rating: Int?,
    @SerializedName("average_rating") val averageRating: Float?,
    @SerializedName("resource_id") val resourceId: Int,
    @SerializedName("resource_type") val resourceType: String?,
    @SerializedName("user_votes") val votesMap: Map<Int, Int>?,
    @SerializedName("user_votes_count") val votesCount: Int?,
) {
    /**
     * Copies every field of lastRating except rating, so id, average and votes carry over
     * unchanged.
     */
    constructor(lastRating: Rating, rating: Int) : this(
        id = lastRating.id,
        rating = rating,
        averageRating = lastRating.averageRating,
        resourceId = lastRating.resourceId,
        resourceType = lastRating.resourceType,
        votesMap = lastRating.votesMap,
        votesCount = lastRating.votesCount,
    )

    /**
     * Builds a record with id -1 and a null average, votes map and count, from only the resource
     * and rating.
     */
    constructor(resourceId: Int, resourceType: String?, rating: Int) :  this(
        id = -1,
        rating = rating,
        averageRating = null,
        resourceId = resourceId,
        resourceType = resourceType,
        votesMap = null,
        votesCount = null
    )
}
