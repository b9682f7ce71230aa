/*
 * Builds URL-encoded query values from id collections and single objects, and renders header maps
 * as log text with the auth token value masked.
 */
package api2

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashSet
import java.util.Locale

class UrlUtils {
    companion object UrlEncoder {
        private val locale: Locale = Locale.ENGLISH

        @Throws(UnsupportedEncodingException::class)
        fun encodeIds(ids: Collection<Int>): String {
            return URLEncoder.encode(idsToRequestArg(ids), "UTF-8")
        }

        @Throws(UnsupportedEncodingException::class)
        fun encodeValue(obj: Any?): String {
            // Null becomes an empty string; other values go through toString and form encoding, so
            // a space turns into a plus sign.
            return if (obj != null) URLEncoder.encode(obj.toString(), "UTF-8") else ""
        }

        fun formatProperties(properties: Map<String, String?>): String {
            val stringBuilder = java.lang.StringBuilder("{")
            for ((key, value1) in properties) {
                // The builder already holds the opening brace, so this is always true and every
                // entry, the first one too, starts on a new line.
                if (stringBuilder.length > 0) {
                    stringBuilder.append("\n")
                }
                var value = value1
                if ("Auth-Token".equals(key, ignoreCase = true)) {
                    value = "hidden"
                }
                stringBuilder.append(key)
                    .append(": ")
                    .append(value)
            }

            return stringBuilder.append("}").toString()
        }

        private fun idsToRequestArg(ids: Collection<Int>?): String {
            if (ids == null) return ""

            // A Set is used as given; any other collection is copied into a HashSet, so a list of
            // 7, 7 and 9 yields 7 and 9 once each, in set order.
            val idsSet = if (ids is Set<*>) ids as Set<Int> else HashSet<Int>(ids)
            val result: StringBuilder = StringBuilder()
            for (id in idsSet) {
                if (result.length > 0) {
                    result.append(",")
                }
                result.append(id)
            }
            return result.toString()
        }
    }
}
