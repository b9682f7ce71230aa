/*
 * Parses a string as a Long, falling back to a given default when it is not a number.
 */
package conversion

fun String.toLongOrDefault(default: Long): Long = toLongOrNull() ?: default
