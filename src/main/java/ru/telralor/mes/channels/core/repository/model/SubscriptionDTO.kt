/*
 * Ties a user to a publishing house. The id defaults to -1 and may be null, and publishingHouseId
 * is mutable.
 */
package ru.telralor.mes.channels.core.repository.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@Keep
@StabilityInferred(parameters = 0)
data class SubscriptionDTO(
    @SerializedName("id")
    val id: Long? = -1,
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("publishing_house_id")
    var publishingHouseId: Long = 0
)
