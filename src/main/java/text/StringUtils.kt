/*
 * String helpers for short labels built from titles.
 */
package text

object StringUtils {

    /**
     * The first character of a non-empty string, e.g. the letter a filter's short name shows.
     */
    fun firstChar(s: String): Char = s.first()
}
