/*
 * Checks DateUtil under Robolectric. It covers parseTime's 12-hour text with and without the day,
 * both in a fixed zone and in the default zone. It also checks that parseDate reads a
 * month/day/year string as whole seconds and rejects an ISO date.
 */
package com.melroro.library.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /**
     * The zone is fixed so the expected clock text does not depend on the machine running the
     * test.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /** Wed 13 March 2024 14:05 UTC, in milliseconds. */
    private static final long WED = 1710338700000L;

    @Test
    public void timesShowTheDayOnlyWhenNotToday() {
        // The two-argument form is expected to add the day for a time that is not today, and
        // passing false drops it.
        assertEquals("02:05 PM, Wed 13", DateUtil.parseTime(WED, UTC));
        assertEquals("02:05 PM", DateUtil.parseTime(WED, false, UTC));

        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 9);
        now.set(Calendar.MINUTE, 30);
        assertEquals("09:30 AM", DateUtil.parseTime(now.getTimeInMillis()));
    }

    @Test
    public void datesParseToSecondsAtLocalMidnight() throws ParseException {
        Calendar day = Calendar.getInstance();
        // clear() drops the current time of day, so the expected value is local midnight on that
        // date.
        day.clear();
        day.set(2024, Calendar.MARCH, 13);
        // The expected value is divided by 1000 because parseDate gives seconds, not milliseconds.
        assertEquals(day.getTimeInMillis() / 1000, DateUtil.parseDate("03/13/2024"));
        try {
            DateUtil.parseDate("2024-03-13");
            fail();
        } catch (ParseException expected) {
        }
    }
}
