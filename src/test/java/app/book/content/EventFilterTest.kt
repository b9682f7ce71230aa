/*
 * Posts OPEN_PARAGRAPH three ways through the shared NotificationCenter, with an EventFilter set
 * as the event's delegate, and records the extras of each post that reaches an observer. Only the
 * post with a BookParagraph first is expected to get through.
 */
package app.book.content

import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.BookParagraph

/**
 * OPEN_PARAGRAPH is guarded by EventFilter the way App registers it: only a post whose first
 * extra is a BookParagraph reaches the observers (job: open a textbook paragraph).
 */
@RunWith(RobolectricTestRunner::class)
class EventFilterTest {

    private val received = ArrayList<List<Any>>()
    private val observer = object : NotificationObserver {
        override fun onNotification(event: NotificationEvent, vararg extra: Any) {
            received.add(extra.toList())
        }
    }

    @After
    fun tearDown() {
        // NotificationCenter is shared across tests, so the observer is removed to stop it
        // collecting posts made by later tests.
        NotificationCenter.removeObserver(observer, NotificationEvent.OPEN_PARAGRAPH)
    }

    @Test
    fun openParagraphPassesOnlyWithABookParagraphFirst() {
        NotificationCenter.setDelegate(NotificationEvent.OPEN_PARAGRAPH, EventFilter())
        NotificationCenter.addObserver(observer, NotificationEvent.OPEN_PARAGRAPH)

        val paragraph = BookParagraph(12, "3/1")
        NotificationCenter.postNotification(NotificationEvent.OPEN_PARAGRAPH, paragraph)
        // The paragraph given as the second extra, and a post with no extras at all, must both be
        // stopped.
        NotificationCenter.postNotification(NotificationEvent.OPEN_PARAGRAPH, "3/1", paragraph)
        NotificationCenter.postNotification(NotificationEvent.OPEN_PARAGRAPH)

        assertEquals(listOf(listOf<Any>(paragraph)), received)
    }
}
