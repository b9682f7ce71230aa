/*
 * Reports whether a TextView's last laid-out line ends in an ellipsis.
 */
package ui.helpers

import android.widget.TextView

fun isEllipsized(textView: TextView?): Boolean {
    if (textView == null) {
        return false
    }

    val layout = textView.layout ?: return false
    val lines = textView.lineCount

    // Returns false when there is no view, no layout yet or no lines; only the last line's
    // ellipsis count is checked.
    return lines > 0 && layout.getEllipsisCount(lines - 1) > 0
}
