/*
 * Logging shortcuts on the message text: "url = $url".debug("WEB") logs through AppLogger with
 * the given tags.
 */
package app.logging

fun String.debug(vararg tags: String) {
    AppLogger.debug(this, *tags)
}

fun String.warn(vararg tags: String) {
    AppLogger.warn(this, *tags)
}
