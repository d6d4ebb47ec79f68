/*
 * Checks DataTime's day arithmetic and week start. Stepping by days crosses month, year and
 * leap-day bounds and keeps the time of day, and ISO day keys sort in the same order as the
 * instants. The week starts on Monday at 00:00.
 */
package ru.albevik.platformsuai.data.time

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DataTimeTest {
    @Test
    fun dayKeysStepAcrossMonthsAndYears_andSortLikeTheDays() {
        val evening = DataTime("2024-12-30T18:45:00")
        val later = evening.goToNNextDay(3)
        assertEquals("2025-01-02", later.isoFormat)
        assertEquals("18:45", later.time)
        // 2024 is a leap year, so one day back from 1 March gives 29 February.
        assertEquals("2024-02-29", DataTime.parseFromTimeTable("2024-03-01").goToNNextDay(-1).isoFormat)
        assertEquals(evening.tomorrow(), DataTime.parse("2024-12-31T18:45:00"))
        assertTrue(evening < later && evening.isoFormat < later.isoFormat)
        assertEquals(1, evening.dayOfWeek)          // a Monday
        assertEquals(4, later.dayOfWeek)
    }

    @Test
    fun weekStartsOnMondayAtMidnight_andUtcTimeIsIso() {
        val monday = DataTime.getStartThisWeek()
        assertEquals(1, monday.dayOfWeek)
        assertEquals("00:00", monday.time)
        assertTrue(monday <= DataTime.now() && DataTime.now() < monday.goToNNextDay(7))
        assertTrue(DataTime.UTCTime.matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d(\.\d+)?Z""")))
    }
}
