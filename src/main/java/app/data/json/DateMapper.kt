/*
 * Converts between epoch milliseconds and Date in both directions; Date keeps exactly those
 * milliseconds, so toMillis(toDate(x)) returns x for any Long.
 */
package app.data.json

import java.util.Date

/**
 * Преобразователь между [Long] и [java.util.Date] для работы с полями времени.
 */
class DateMapper {
    /**
     * Создаёт [Date] на основании Unix-времени в миллисекундах.
     */
    fun toDate(millis: Long): Date {
        return Date(millis)
    }

    /**
     * Возвращает Unix-время в миллисекундах для данной [Date].
     */
    fun toMillis(date: Date): Long {
        return date.time
    }
}
