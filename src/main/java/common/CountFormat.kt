/*
 * Shortens a counter for a library card: below a thousand the number is shown as is, larger
 * values get one decimal and a Russian thousands or millions suffix.
 */
package common

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

private val shortFormat = DecimalFormat("#.#", DecimalFormatSymbols(Locale("ru")))

/**
 * Null gives null; 950 gives "950", 1250 gives "1,2 тыс." and 3400000 gives "3,4 млн".
 */
fun formatCount(count: Int?): String? {
    if (count == null) return null
    return when {
        count < 1_000 -> count.toString()
        count < 1_000_000 -> shortFormat.format(count / 1_000.0) + " тыс."
        else -> shortFormat.format(count / 1_000_000.0) + " млн"
    }
}
