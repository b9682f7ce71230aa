/*
 * Accepts a notification only when its first extra is an Int; with no extras, first() throws.
 */
package app.lesson.dialog

import app.notification.NotificationDelegate
import app.notification.NotificationEvent

class IntegerExtraFilter : NotificationDelegate {
    override fun intercept(event: NotificationEvent, vararg extra: Any): Boolean {
        return extra.first() is Int
    }
}
