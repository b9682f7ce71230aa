/*
 * Holds one notification message as received: numeric id and type id are required, the other
 * fields are optional, and the read status defaults to NOT_VIEWED.
 */
package ru.telralor.mes.notification.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class NotificationMessageDTO(
    @SerializedName("message_id")
    val messageId: Long,
    @SerializedName("message_type_id")
    val messageTypeId: Int,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("data")
    val data: NotificationDataDTO? = null,
    @SerializedName("user_time")
    val userTime: Date? = null,
    @SerializedName("read_status")
    val readStatus: ReadStatusDTO = ReadStatusDTO.NOT_VIEWED,
    @SerializedName("read_status_changed_at")
    val readStatusChangedAt: String? = null,
) {
    /**
     * This is computed on each access rather than stored, so an unknown id such as 9 simply reads
     * as SIMPLE.
     */
    val messageType get() = NotificationMessageType.fromId(messageTypeId)
}
