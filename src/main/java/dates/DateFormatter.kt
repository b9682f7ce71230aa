/*
 * Formats a span of milliseconds as a clock reading: the pattern is applied to the span counted
 * from the epoch in UTC, so 125,000 ms with "mm:ss" gives "02:05" in every time zone.
 */
package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {

    @JvmStatic
    fun format(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(millis))
}
