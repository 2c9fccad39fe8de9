package com.melroro.library.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtil {

    /**
     * textFormat needs one %s. Seconds are truncated to whole minutes; exactly 30 reads "30
     * minutes", whole hours "2 hours", anything else a fractional count: 90 min gives "1.5 hours",
     * 20 min "0.3333333333333333 hours".
     */
    public static String convertToSentences(long seconds, String textFormat) {
        long _time = seconds / 60; // Convert to minutes
        String formStr;
        if (_time == 30) {
            formStr = String.format(textFormat, "30 minutes");
        } else {
            if ((_time % 60) == 0) {
                _time = _time / 60;
                formStr = String.format(textFormat, _time + " hours");
            } else {
                double _value = (double) _time;
                formStr = String.format(textFormat, (_value / 60) + " hours");
            }
        }

        return formStr;
    }

    /**
     * Returns days between now and a day long value
     * @param date
     */
    static public int getDaysToDate(long date) {
        //Target date
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(date);
        //Now
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        int diff;
        // Uses the default time zone and ignores time of day; an earlier date in the same year
        // gives a negative count.
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            diff = target.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
        } else {
            // For a different year the target is counted as falling in the year after now: Dec 30
            // (day 364 of a 365-day year) to Jan 2 gives 365 - 364 + 2 = 3.
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTimeInMillis(now.getTimeInMillis());

            if (cal.isLeapYear(now.get(Calendar.YEAR))) {
                diff = 366 - now.get(Calendar.DAY_OF_YEAR);
                diff = target.get(Calendar.DAY_OF_YEAR) + diff;
            } else {
                diff = 365 - now.get(Calendar.DAY_OF_YEAR);
                diff = target.get(Calendar.DAY_OF_YEAR) + diff;
            }
        }

        return diff;
    }

    /**
     * Get difference between timestamps
     *
     * @param timeStamp
     * @return difference represented by a string
     */
    public static String getDifference(long timeStamp) {
        long now = System.currentTimeMillis();
        return getDifference(timeStamp, now);
    }

    /**
     * Get difference between timestamps
     *
     * @param timeStamp
     * @param to
     * @return difference represented by a string
     */
    public static String getDifference(long timeStamp, long to) {
        // A timeStamp after to gives a negative diff and "Just Now". Only the largest unit
        // reaching one is shown, truncated: 13 days reads "1 week ago".
        long diff = to - timeStamp;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diff / (24 * 60 * 60 * 1000);
        long diffWeeks = diff / (7 * 24 * 60 * 60 * 1000);
        // A year here is 52 weeks, 364 days. The 52L keeps this in long: 52 * 604,800,000 ms is
        // 31,449,600,000, beyond the int range.
        long diffYears = diff / (52L * 7 * 24 * 60 * 60 * 1000);

        String msg = "";

        if (diffYears > 0) {
            if (diffYears == 1) {
                msg += String.format("%d year ago", diffYears);
            } else {
                msg += String.format("%d years ago", diffYears);
            }
        } else if (diffWeeks > 0) {
            if (diffWeeks == 1) {
                msg += String.format("%d week ago", diffWeeks);
            } else {
                msg += String.format("%d weeks ago", diffWeeks);
            }
        } else if (diffDays > 0) {
            if (diffDays == 1) {
                msg += String.format("%d day ago", diffDays);
            } else {
                msg += String.format("%d days ago", diffDays);
            }
        } else if (diffHours > 0) {
            if (diffHours == 1) {
                msg += String.format("%d hour ago", diffHours);
            } else {
                msg += String.format("%d hours ago", diffHours);
            }
        } else if (diffMinutes > 0) {
            // Always plural, so one minute reads "1 minutes ago".
            msg += String.format("%d minutes ago", diffMinutes);
        } else {
            msg += "Just Now";
        }

        return msg;
    }

    /**
     * Compare the timestamps, and returns true if both are referring to same day.
     * @param timestamp1
     * @param timestamp2
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        // Both timestamps are read in the default time zone.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timestamp2);

        return isSameDay(cal1, cal2);
    }

    /**
     * <p>Checks if two calendars represent the same day ignoring time.</p>
     *
     * @param cal1  the first calendar, not altered, not null
     * @param cal2  the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(final Calendar cal1, final Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Each calendar's fields are read in its own time zone.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * <p>Checks if two dates are on the same day ignoring time.</p>
     *
     * @param date1  the first date, not altered, not null
     * @param date2  the second date, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    public static boolean isSameDay(final Date date1, final Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    /**
     * Compare the timestamp refferring to the same day as the current date. And returns true if it is the case
     * @param timestamp
     */
    public static boolean isToday(long timestamp) {
        Calendar timestampCal= Calendar.getInstance();
        timestampCal.setTimeInMillis(timestamp);

        return isSameDay(timestampCal.getTime(), Calendar.getInstance().getTime());
    }
}
