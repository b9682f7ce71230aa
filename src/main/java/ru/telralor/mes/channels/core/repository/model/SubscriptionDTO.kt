/*
 * Ties a user to a publishing house. The id defaults to -1 and may be null, and publishingHouseId
 * is mutable.
 */
package ru.telralor.mes.channels.core.repository.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import e9.c_2

@Keep
@StabilityInferred(parameters = 0)
data class SubscriptionDTO(
    @c_2("id")
    val id: Long? = -1,
    @c_2("user_id")
    val userId: Int = 0,
    @c_2("publishing_house_id")
    var publishingHouseId: Long = 0
)
