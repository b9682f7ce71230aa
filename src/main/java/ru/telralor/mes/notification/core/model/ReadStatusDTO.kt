/*
 * Lists a message's read states, each pairing a numeric status 0, 1 or 2 with its string key.
 */
package ru.telralor.mes.notification.core.model

import androidx.annotation.Keep
import e9.c_2

@Keep
enum class ReadStatusDTO(val status: Int) {
    @c_2("0")
    NOT_VIEWED(0), // не просмотрен

    @c_2("1")
    SKIP(1), // пропущен (просмотрен)

    @c_2("2")
    DISMISS(2) // удалён (просмотрен)
}
