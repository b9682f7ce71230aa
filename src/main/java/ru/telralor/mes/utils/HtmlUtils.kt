/*
 * Converts HTML to plain text. It returns defaultText for null or empty input and calls the
 * Html.fromHtml overload available on the running Android version.
 */
package ru.telralor.mes.utils

import android.os.Build
import android.text.Html

object HtmlUtils {
    fun toPlainText(html: String?, defaultText: String = ""): String {
        if (html == null || html.isEmpty()) {
            return defaultText
        }

        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            @Suppress("DEPRECATION")
            Html.fromHtml(html).toString()
        } else {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString()
        }
    }
}
