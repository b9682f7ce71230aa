/*
 * Checks that LessonEvents delivers each step event only to subscribers of that event, and stops
 * delivering once a subscription is disposed.
 */
package app.lesson.steps

import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Test

class LessonEventsTest {

    @Test
    fun eachStepEventReachesOnlyItsOwnSubscribers() {
        val notified = mutableListOf<Any>()
        val scrolled = mutableListOf<Int>()
        val positioned = mutableListOf<Int>()
        val clicked = mutableListOf<Int>()
        val clickedIndex = mutableListOf<Int>()
        // LessonEvents is reached statically and shared across tests, so every subscription is
        // kept and disposed in the finally block.
        val subscriptions = listOf(
            LessonEvents.subscribeNotify { notified.add(it) },
            LessonEvents.subscribeScroll { scrolled.add(it) },
            LessonEvents.subscribeSetPosition { positioned.add(it) },
            LessonEvents.subscribeStepClick(Consumer { clicked.add(it) }),
            LessonEvents.subscribeStepClickIndex { clickedIndex.add(it) }
        )
        try {
            LessonEvents.scrollTo(3)
            LessonEvents.setPosition(5)
            // A step click reaches both the click and the click-index subscribers with the same
            // index.
            LessonEvents.stepClick(7)
            LessonEvents.notifyChanged()

            // A single notify after four events shows that scroll, position and click do not
            // trigger it.
            assertEquals(1, notified.size)
            assertEquals(listOf(3), scrolled)
            assertEquals(listOf(5), positioned)
            assertEquals(listOf(7), clicked)
            assertEquals(listOf(7), clickedIndex)
        } finally {
            subscriptions.forEach { it.dispose() }
        }
    }

    @Test
    fun disposedSubscriberHearsNothingMore() {
        val scrolled = mutableListOf<Int>()
        val subscription = LessonEvents.subscribeScroll { scrolled.add(it) }

        LessonEvents.scrollTo(1)
        subscription.dispose()
        LessonEvents.scrollTo(2)

        assertEquals(listOf(1), scrolled)
    }
}
