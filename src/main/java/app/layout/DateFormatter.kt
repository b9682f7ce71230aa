/*
 * Formats dates in the Russian locale in three forms: day with full month name, year alone, or day
 * with short month and year.
 */
package app.layout

import java.text.SimpleDateFormat
import java.util.Date
import ru.telralor.mes.utils.DateUtils

class DateFormatter {

    /**
     * SimpleDateFormat is not thread-safe, so one DateFormatter shared across threads needs
     * outside synchronisation.
     */
    private val shortDateFormatter =
        SimpleDateFormat("dd MMMM", DateUtils.russianLocale)

    private val yearDateFormatter = SimpleDateFormat("yyyy", DateUtils.russianLocale)

    private val fullDateFormatter =
        SimpleDateFormat("dd MMM yyyy", DateUtils.russianLocale)

    fun formatFull(date: Date): String = fullDateFormatter.format(date)

    fun formatYear(date: Date): String = yearDateFormatter.format(date)

    fun formatDayMonth(date: Date): String = shortDateFormatter.format(date)
}
