/*
 * Logs a message at error level under the given tags, for call sites that write the message first:
 * "text".logError("TAG").
 */
package logging

import app.logging.AppLogger

/** Пишет строку в лог как ошибку с указанными тегами. */
fun String.logError(vararg tags: String) {
    AppLogger.error(this, *tags)
}
