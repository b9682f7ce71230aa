/*
 * Holds two remote-config timeouts for notifications, one for loading and one for expiry, each
 * read under the key named in its annotation.
 */
package ru.telralor.mes.mobile_services.remote_config.model

import androidx.annotation.Keep
import e9.c_2

@Keep
data class NotificationMessagesTiming(
    @c_2("notification_load_timeout")
    val notificationLoadTimeout: Long,
    @c_2("notification_expired_timeout")
    val notificationExpiredTimeout: Long
)
