/*
 * Checks AvailabilityUtil's shift rules on Waiter.Availability values held in epoch seconds. Fixed
 * 2024 shifts built with at and shift cover inclusive ends, breaks, weekly repeats and lookups by
 * day of year. fromToday builds shifts relative to the current clock for the today and tomorrow
 * cases. A Restaurant counts as available only through its waiters' lists.
 */
package com.melroro.library.util;

import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityUtilTest {

    /**
     * Times are in seconds, so an hour is 3600 and a week is 604800.
     */
    private static final long HOUR = 3600;
    private static final long WEEK = 7 * 24 * HOUR;
    private static final int FEB = Calendar.FEBRUARY;
    private static final int MAR = Calendar.MARCH;

    /** Seconds at the given local time in 2024. */
    private static long at(int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field first, so seconds and milliseconds are 0 and two calls with
        // the same arguments give the same value.
        c.clear();
        // Days past a month's end roll over, so day 32 of December 2024 is 1 January 2025.
        c.set(2024, month, day, hour, minute);
        // Milliseconds are divided by 1000 to give the epoch seconds that Availability holds.
        return c.getTimeInMillis() / 1000;
    }

    /** A shift on that day of 2024, 10:00 to 18:00, with a break from 12:00 to 12:30. */
    private static Waiter.Availability shift(int month, int day) {
        Waiter.Availability a = new Waiter.Availability(at(month, day, 10, 0), at(month, day, 18, 0));
        a.breaks = Collections.singletonList(new Waiter.Availability.Break(at(month, day, 12, 0), at(month, day, 12, 30)));
        return a;
    }

    /** A shift from hour to hour + 8, days from today. */
    private static Waiter.Availability fromToday(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        // Only the hour and minute are set, so the seconds and milliseconds of the current clock
        // remain in from.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        long from = c.getTimeInMillis() / 1000;
        return new Waiter.Availability(from, from + 8 * HOUR);
    }

    @Test
    public void waiterIsAvailableDuringTheShiftOutsideItsBreaks() {
        List<Waiter.Availability> list = Collections.singletonList(shift(MAR, 13));
        // Both ends count: 10:00 and 18:00 are inside the shift, while 18:01 is not.
        assertTrue(AvailabilityUtil.isAvailable(at(MAR, 13, 10, 0), list));
        assertTrue(AvailabilityUtil.isAvailable(at(MAR, 13, 18, 0), list));
        assertFalse(AvailabilityUtil.isAvailable(at(MAR, 13, 18, 1), list));
        // 12:30, the end of the break, still counts as break. Passing false as the third argument
        // ignores breaks, and the time is then available.
        assertFalse(AvailabilityUtil.isAvailable(at(MAR, 13, 12, 30), list));
        assertTrue(AvailabilityUtil.isAvailable(at(MAR, 13, 12, 30), list, false));
        // 31 Dec 2024 22:00 to 1 Jan 2025 02:00, at 01:00 on 1 Jan.
        Waiter.Availability newYear = new Waiter.Availability(at(Calendar.DECEMBER, 31, 22, 0), at(Calendar.DECEMBER, 32, 2, 0));
        // The shift crosses the year end, and 01:00 on 1 January falls inside it.
        assertTrue(AvailabilityUtil.isAvailable(at(Calendar.DECEMBER, 32, 1, 0), Collections.singletonList(newYear)));

        Restaurant r = new Restaurant();
        // A restaurant with no waiters is not available. Adding one waiter with the 13 March shift
        // makes 11:00 available.
        assertFalse(AvailabilityUtil.isAvailable(at(MAR, 13, 11, 0), r, true));
        Waiter w = new Waiter();
        w.availability = list;
        r.waiterList.add(w);
        assertTrue(AvailabilityUtil.isAvailable(at(MAR, 13, 11, 0), r, true));
    }

    @Test
    public void weeklyShiftsRepeatWithTheirBreaks() {
        Waiter.Availability weekly = shift(FEB, 28);
        List<Waiter.Availability> list = Collections.singletonList(weekly);
        long eleven = at(MAR, 13, 11, 0);
        long inBreak = at(MAR, 13, 12, 15);

        // The 28 February shift doesn't cover 13 March until it repeats weekly. 2024 is a leap
        // year, so 13 March is 14 days, two weeks, later.
        assertFalse(AvailabilityUtil.isAvailable(eleven, list));
        weekly.repeatWeekly = true;
        assertTrue(AvailabilityUtil.isAvailable(eleven, list));
        // 52 weeks on, the same week number of 2025.
        assertTrue(AvailabilityUtil.isAvailable(at(FEB, 28 + 52 * 7, 11, 0), list));
        // The break repeats along with the shift, so 12:15 on 13 March falls inside it.
        assertFalse(AvailabilityUtil.isAvailable(inBreak, list));
        assertTrue(AvailabilityUtil.isAvailable(inBreak, list, false));
        assertFalse(AvailabilityUtil.isAvailable(at(MAR, 13, 18, 1), list));
        // A disabled shift counts for nothing, even when it repeats weekly.
        weekly.enabled = false;
        assertFalse(AvailabilityUtil.isAvailable(eleven, list));
    }

    @Test
    public void currentShiftIsMovedIntoThisWeek() {
        Calendar c = Calendar.getInstance();
        // Moves to Wednesday of the current week at noon. The minutes and seconds left from the
        // clock don't matter, since both shifts are built from this same noon.
        c.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        c.set(Calendar.HOUR_OF_DAY, 12);
        long noon = c.getTimeInMillis() / 1000;
        // Both shifts ran from an hour before to an hour after noon one week ago. The one-off
        // shift no longer covers noon.
        Waiter.Availability once = new Waiter.Availability(noon - WEEK - HOUR, noon - WEEK + HOUR);
        Waiter.Availability weekly = new Waiter.Availability(noon - WEEK - HOUR, noon - WEEK + HOUR);
        weekly.repeatWeekly = true;

        // The weekly shift matches, and its from and to are moved forward one week in place, so it
        // now runs from noon minus an hour to noon plus an hour.
        assertSame(weekly, AvailabilityUtil.getCurrentAvailability(noon, Arrays.asList(once, weekly)));
        assertEquals(noon - HOUR, weekly.from);
        assertEquals(noon + HOUR, weekly.to);
        // Two hours after noon even the moved weekly shift has ended, so null comes back.
        assertNull(AvailabilityUtil.getCurrentAvailability(noon + 2 * HOUR, Arrays.asList(once, weekly)));
    }

    @Test
    public void shiftsAreFoundByDay() {
        Waiter.Availability off = fromToday(0, 8);
        off.enabled = false;
        Waiter.Availability today = fromToday(0, 10);
        List<Waiter.Availability> list = Arrays.asList(fromToday(-1, 10), off, today, fromToday(0, 18));
        // Of yesterday's shift, the disabled 08:00 shift and today's 10:00 and 18:00 shifts, the
        // 10:00 one is returned.
        assertSame(today, AvailabilityUtil.getTodayAvailability(list));

        List<Waiter.Availability> march = Arrays.asList(shift(MAR, 12), shift(MAR, 13));
        // Day 73 of 2024 is 13 March (31 + 29 + 13), so only the second shift matches. The same
        // day number in 2023 matches neither.
        assertEquals(Collections.singletonList(march.get(1)), AvailabilityUtil.getDayOfYearAvailability(march, 73, 2024));
        assertEquals(0, AvailabilityUtil.getDayOfYearAvailability(march, 73, 2023).size());
        // Not yet ended that day, even before it starts.
        assertSame(march.get(1), AvailabilityUtil.isAvailableToday(at(MAR, 13, 8, 0), march));
        // At 18:00 this check treats the shift as ended, while isAvailable still counts 18:00 as
        // inside it.
        assertNull(AvailabilityUtil.isAvailableToday(at(MAR, 13, 18, 0), march));
    }

    @Test
    public void scheduleShowsTheHoursAndWhichDay() {
        // Hours print in 12-hour form with AM and PM, followed by Today when the shift is on the
        // current date.
        assertEquals("10:00 AM - 06:00 PM Today", AvailabilityUtil.getSchedule(fromToday(0, 10)));
        Waiter.Availability tomorrow = fromToday(1, 10);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(tomorrow.from * 1000);
        // Tomorrow is told by day of year, so not across New Year.
        if (c.get(Calendar.DAY_OF_YEAR) > 1) {
            assertEquals("10:00 AM - 06:00 PM Tomorrow", AvailabilityUtil.getSchedule(tomorrow));
        }
        // A date that is neither today nor tomorrow shows its weekday; 13 March 2024 is a
        // Wednesday.
        assertEquals("10:00 AM - 06:00 PM Wednesday", AvailabilityUtil.getSchedule(shift(MAR, 13)));
        // Passing false drops the day word.
        assertEquals("10:00 AM - 06:00 PM", AvailabilityUtil.getSchedule(shift(MAR, 13), false));
        // A custom pattern and separator replace the defaults, and with null as the last argument
        // no day is added.
        assertEquals("10:00AM\nto\n06:00PM", AvailabilityUtil.getSchedule(shift(MAR, 13), "hh:mmaa", "\nto\n", null));
        // The pattern EE gives the short weekday name.
        assertEquals("Wed", AvailabilityUtil.getDay(shift(MAR, 13), "EE"));
    }
}
