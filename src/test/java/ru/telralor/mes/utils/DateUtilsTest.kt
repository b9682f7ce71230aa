/*
 * Checks DateUtils on plain values: minutes-and-seconds formatting, truncating day counts, and
 * comparing a single calendar field of a Calendar and a Date.
 */
package ru.telralor.mes.utils

import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DateUtilsTest {

    @Test
    fun formatDurationGivesMinutesAndSecondsWithoutCappingTheMinutes() {
        assertEquals("00:00", DateUtils.formatDuration(0))
        assertEquals("02:05", DateUtils.formatDuration(125_000))
        // 3,700,000 ms is 3,700 s, which is 61 min 40 s; minutes pass 59 rather than rolling into
        // hours.
        assertEquals("61:40", DateUtils.formatDuration(3_700_000))
    }

    @Test
    fun toDaysDropsTheRemainderAndCompareFieldLooksAtOneFieldOnly() {
        // 129,600,000 ms is 1.5 days and truncates to 1. One millisecond short of a day gives 0.
        assertEquals(1L, DateUtils.toDays(129_600_000))
        assertEquals(0L, DateUtils.toDays(86_399_999))

        val march2020 = GregorianCalendar(2020, Calendar.MARCH, 10)
        val march2024 = GregorianCalendar(2024, Calendar.MARCH, 1).time
        // Both dates fall in March, so MONTH compares equal across four years, while YEAR puts
        // 2020 first.
        assertEquals(0, DateUtils.compareField(march2020, march2024, Calendar.MONTH))
        assertTrue(DateUtils.compareField(march2020, march2024, Calendar.YEAR) < 0)
    }
}
