/*
 * Decides interception only from the value firstOrNull returns for the extra arguments: a BookParagraph
 * gives true, and anything else, including null, gives false. The event itself is never read.
 */
package app.book.content

import app.notification.NotificationDelegate
import app.notification.NotificationEvent
import ru.telralor.mes.BookParagraph

/**
 * [EventFilter] is a [NotificationDelegate] that intercepts an event if it has a [BookParagraph] parameter.
 */
internal class EventFilter : NotificationDelegate {

    override fun intercept(event: NotificationEvent, vararg extra: Any): Boolean {
        return extra.firstOrNull() is BookParagraph
    }

}
