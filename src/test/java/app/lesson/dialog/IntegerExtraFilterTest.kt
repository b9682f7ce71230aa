/*
 * Checks that IntegerExtraFilter passes an event only when its first extra is an Int.
 */
package app.lesson.dialog

import app.notification.NotificationEvent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IntegerExtraFilterTest {

    private val event = NotificationEvent.values().first()

    @Test
    fun onlyAnIntegerFirstExtraPasses() {
        val filter = IntegerExtraFilter()

        assertTrue(filter.intercept(event, 42, "rest"))
        assertFalse(filter.intercept(event, "42"))
        // A Long 42 fails too, so the type is checked rather than the value; extras after the
        // first are ignored.
        assertFalse(filter.intercept(event, 42L))
    }

    @Test(expected = NoSuchElementException::class)
    fun noExtrasThrows() {
        IntegerExtraFilter().intercept(event)
    }
}
