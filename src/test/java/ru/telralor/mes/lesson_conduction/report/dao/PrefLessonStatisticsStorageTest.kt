/*
 * Checks the request id storage keyed by calendar lesson id on the Robolectric application
 * context. Values written by one instance are read by a fresh one, and removing one key leaves the
 * others in place. An unknown key or a stored -1 reads as null.
 */
package ru.telralor.mes.lesson_conduction.report.dao

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefLessonStatisticsStorageTest {

    /**
     * Builds a new instance on every call, so each read can only see what the storage persisted,
     * not state held by one object.
     */
    private fun storage() = PrefLessonStatisticsStorage(RuntimeEnvironment.getApplication())

    @Test
    fun requestIdIsKeptPerCalendarLessonAcrossInstancesUntilRemoved() {
        storage().saveRequestId(101, 7)
        storage().saveRequestId(102, 8)

        val reopened = storage()
        assertEquals(7, reopened.getRequestId(101))
        assertEquals(8, reopened.getRequestId(102))

        reopened.removeRequestId(101)
        assertNull(storage().getRequestId(101))
        assertEquals(8, storage().getRequestId(102))
    }

    @Test
    fun unknownLessonAndStoredMinusOneReadAsAbsent() {
        val storage = storage()
        storage.saveRequestId(5, -1)

        assertNull(storage.getRequestId(4))
        assertNull(storage.getRequestId(5))
    }
}
