/*
 * Checks TimeUtil.getDifference's labels at fixed offsets from a fixed NOW, as plain JUnit with no
 * Android runner.
 */
package com.melroro.library.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TimeUtilTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long NOW = 1710338700000L;

    private static String ago(long millis) {
        return TimeUtil.getDifference(NOW - millis, NOW);
    }

    @Test
    public void differenceShowsTheLargestWholeUnit() {
        // A time a day ahead of now is expected to read as Just Now.
        assertEquals("Just Now", ago(-DAY));
        assertEquals("1 minutes ago", ago(MINUTE));
        assertEquals("1 hour ago", ago(HOUR));
        // Two hours 59 minutes reads as 2 hours, so partial units are expected to round down.
        assertEquals("2 hours ago", ago(2 * HOUR + 59 * MINUTE));
        assertEquals("1 day ago", ago(DAY));
        assertEquals("6 days ago", ago(6 * DAY));
        // Thirteen days is expected to be one week, not two.
        assertEquals("1 week ago", ago(13 * DAY));
        assertEquals("3 weeks ago", ago(21 * DAY));
        // 364 days is still expected to read as 1 year ago.
        assertEquals("1 year ago", ago(364 * DAY));
        assertEquals("2 years ago", ago(800 * DAY));
    }
}
