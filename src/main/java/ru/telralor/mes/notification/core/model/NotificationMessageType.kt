/*
 * Names the kinds of notification message; fromId turns the numeric message type id into one of
 * these kinds.
 */
package ru.telralor.mes.notification.core.model

import androidx.annotation.Keep

@Keep
enum class NotificationMessageType {
    PERMANENT, // постоянное
    SIMPLE, // простое
    TECH, // техническое
    UNDONE_HOMEWORK, // невыполненное ДЗ
    RECOMMEND; //  рекомендованный контент

    companion object {
        /**
         * Only ids 2 to 5 have their own kind; 0, 1 or any other value such as 7 falls back to
         * SIMPLE.
         */
        fun fromId(id: Int) = when (id) {
            2 -> PERMANENT
            3 -> TECH
            4 -> UNDONE_HOMEWORK
            5 -> RECOMMEND
            else -> SIMPLE
        }
    }
}
