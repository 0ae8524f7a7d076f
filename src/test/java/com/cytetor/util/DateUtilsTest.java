/*
 * Checks how DateUtils splits countdowns, whether two dates fall in the same week across a year
 * boundary, and that parse and format reverse each other. Dates are given as yyyy-MM-dd strings.
 */
package com.cytetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The countdowns and the week check that the sale pages and the message list rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilsTest {

    @Test
    public void countdownSplitsRoundedSeconds() {
        // 3725000 ms is 3725 s, which splits into 1 h, 2 min and 5 s.
        assertArrayEquals(new int[] {1, 2, 5}, DateUtils.toHourMinuteSecond(3725000L));
        // 1500 ms rounds up to 2 s instead of being cut to 1.
        assertArrayEquals(new int[] {0, 0, 2}, DateUtils.toHourMinuteSecond(1500L));
        // Without an hour field, the hours fold into the minutes: 3725 s becomes 62 min 5 s.
        assertArrayEquals(new int[] {62, 5}, DateUtils.toMinuteSecond(3725000L));
    }

    @Test
    public void sameWeekAcrossTheYearEnd() {
        assertTrue(DateUtils.isSameWeek("2014-12-16", "2014-12-15"));
        assertFalse(DateUtils.isSameWeek("2014-12-16", "2014-12-01"));
        // Thursday 1 January 2015 and Tuesday 30 December 2014 fall in the same week even though
        // their years differ.
        assertTrue(DateUtils.isSameWeek("2015-01-01", "2014-12-30"));
    }

    @Test
    public void parseAndFormatRoundTrip() throws Exception {
        Long t = DateUtils.parseDate("yyyy-MM-dd HH:mm", "2014-12-16 08:30");
        assertEquals("2014-12-16 08:30", DateUtils.formatTime(t, "yyyy-MM-dd HH:mm"));
        // An unreadable date gives null rather than throwing.
        assertNull(DateUtils.parseCalendar("yyyy-MM-dd", "not a date"));
    }
}
