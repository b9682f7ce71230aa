/*
 * Static HTTP helpers for reading a MIME type out of a content-type style value, checking that a
 * call runs on the main thread, and reading numeric headers with a fallback.
 */
package net

import android.os.Looper
import java.net.URLConnection
import java.util.Locale

class HttpUtils {

    companion object HttpHelper {

        fun extractMimeType(text: String?): String? {
            if (text == null) {
                return null
            }

            // Strip leading and trailing characters up to and including ' '
            var lower = 0
            var upper = text.length - 1
            var started = false

            // The loop first moves lower past leading characters at or below ' ', then moves upper
            // back past trailing ones; empty or all-blank text ends as "".
            while (lower <= upper) {
                val testChar = if (started) upper else lower
                val isWhitespace = text[testChar] <= ' '
                if (!started) {
                    if (isWhitespace) {
                        lower++
                    } else {
                        started = true
                    }
                } else if (isWhitespace) {
                    upper--
                } else {
                    break
                }
            }

            // The trimmed text is lowercased and cut at the first ';', so " Text/HTML;
            // charset=UTF-8 " becomes "text/html".
            return text.substring(lower, upper + 1)
                .lowercase(Locale.US)
                .let {
                    val sep = it.indexOf(';')
                    if (sep != -1) {
                        it.substring(0, sep)
                    } else {
                        it
                    }
                }
        }

        @Throws(IllegalAccessError::class)
        fun ensureMainThread() {
            // A background thread with no looper gets null from myLooper, which never equals the
            // main looper, so it also throws.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw IllegalAccessError("Call must be from Main thread!")
            }
        }

        /**
         * Returns def when the header is absent or is not a plain decimal long, such as "12 " or
         * "abc".
         */
        fun getHeaderLong(conn: URLConnection, field: String?, def: Long): Long {
            return try {
                conn.getHeaderField(field)?.toLong() ?: def
            } catch (nfe: NumberFormatException) {
                def
            }
        }
    }
}
