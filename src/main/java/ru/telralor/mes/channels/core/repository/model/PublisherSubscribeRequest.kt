/*
 * Carries the Int id of the publisher to subscribe to, tagged publishing_house_id.
 */
package ru.telralor.mes.channels.core.repository.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@Keep
@StabilityInferred(parameters = 0)
data class PublisherSubscribeRequest(
    @SerializedName("publishing_house_id")
    val id: Int
)
