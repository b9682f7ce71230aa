/*
 * Lists a message's read states, each pairing a numeric status 0, 1 or 2 with its string key.
 */
package ru.telralor.mes.notification.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class ReadStatusDTO(val status: Int) {
    @SerializedName("0")
    NOT_VIEWED(0), // не просмотрен

    @SerializedName("1")
    SKIP(1), // пропущен (просмотрен)

    @SerializedName("2")
    DISMISS(2) // удалён (просмотрен)
}
