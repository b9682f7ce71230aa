/*
 * Holds one notification message as received: numeric id and type id are required, the other
 * fields are optional, and the read status defaults to NOT_VIEWED.
 */
package ru.telralor.mes.notification.core.model

import androidx.annotation.Keep
import e9.c_2
import java.util.Date

@Keep
data class NotificationMessageDTO(
    @c_2("message_id")
    val messageId: Long,
    @c_2("message_type_id")
    val messageTypeId: Int,
    @c_2("name")
    val name: String? = null,
    @c_2("data")
    val data: NotificationDataDTO? = null,
    @c_2("user_time")
    val userTime: Date? = null,
    @c_2("read_status")
    val readStatus: ReadStatusDTO = ReadStatusDTO.NOT_VIEWED,
    @c_2("read_status_changed_at")
    val readStatusChangedAt: String? = null,
) {
    /**
     * This is computed on each access rather than stored, so an unknown id such as 9 simply reads
     * as SIMPLE.
     */
    val messageType get() = NotificationMessageType.fromId(messageTypeId)
}
