/*
 * Holds two remote-config timeouts for notifications, one for loading and one for expiry, each
 * read under the key named in its annotation.
 */
package ru.telralor.mes.mobile_services.remote_config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotificationMessagesTiming(
    @SerializedName("notification_load_timeout")
    val notificationLoadTimeout: Long,
    @SerializedName("notification_expired_timeout")
    val notificationExpiredTimeout: Long
)
