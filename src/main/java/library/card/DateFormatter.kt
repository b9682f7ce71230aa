/*
 * Formats card dates in full form through one shared app formatter.
 */
package library.card

import java.util.Date

internal object DateFormatter {
    private val formatter = app.layout.DateFormatter()

    fun format(date: Date): String {
        return formatter.formatFull(date)
    }
}
