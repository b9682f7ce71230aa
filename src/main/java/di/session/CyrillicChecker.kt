/*
 * Reports whether a string holds any character from the Unicode Cyrillic block; null always gives
 * false.
 */
package di.session

import java.util.regex.Pattern

internal object CyrillicChecker {
    fun containsCyrillic(text: String?): Boolean = matchesCyrillic(text)

    private fun matchesCyrillic(text: String?): Boolean =
        text?.let {
            Pattern.matches(CYRILLIC_PATTERN, text)
        } ?: false

    /**
     * Pattern.matches must match the whole input, so the surrounding .* lets a single Cyrillic
     * character amid other text count.
     */
    private const val CYRILLIC_PATTERN = ".*\\p{InCyrillic}.*"
}
