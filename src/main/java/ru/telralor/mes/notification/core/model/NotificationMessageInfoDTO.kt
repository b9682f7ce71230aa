/*
 * Carries optional read-status details for a message; read status here is a plain Int, and any
 * field may be null.
 */
package ru.telralor.mes.notification.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotificationMessageInfoDTO(
    @SerializedName("read_status")
    val readStatus: Int? = null,
    @SerializedName("platform")
    val platform: String? = null,
    @SerializedName("response")
    val response: String? = null,
    @SerializedName("read_status_changed_at")
    val readStatusChangedAt: String? = null
)
