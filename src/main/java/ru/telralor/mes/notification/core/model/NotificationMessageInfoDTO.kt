/*
 * Carries optional read-status details for a message; read status here is a plain Int, and any
 * field may be null.
 */
package ru.telralor.mes.notification.core.model

import androidx.annotation.Keep
import e9.c_2

@Keep
data class NotificationMessageInfoDTO(
    @c_2("read_status")
    val readStatus: Int? = null,
    @c_2("platform")
    val platform: String? = null,
    @c_2("response")
    val response: String? = null,
    @c_2("read_status_changed_at")
    val readStatusChangedAt: String? = null
)
