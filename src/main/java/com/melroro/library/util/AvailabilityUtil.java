package com.melroro.library.util;

import android.support.annotation.Nullable;

import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All availability and break timestamps are seconds since the epoch; they are multiplied by 1000
 * for Calendar and Date, in the default time zone.
 */
public class AvailabilityUtil {


    /**
     * Returns the enabled schedules for this day of the year.
     *
     * @param dayOfYear Ordinal day to check for, the day of the year.
     * @param year      A full year.
     * @return Matching schedules, empty if none.
     */
    public static List<Waiter.Availability> getDayOfYearAvailability(List<Waiter.Availability> availabilities, int dayOfYear, int year) {

        // Matches on the start (from) only, by day of year and year; the end time is not checked.
        List<Waiter.Availability> availList = new ArrayList<>();
        Calendar cal = Calendar.getInstance();

        Waiter.Availability avail;
        for (int i = 0, z = availabilities.size(); i < z; i++) {
            avail = availabilities.get(i);
            // skip disabled
            if (!avail.enabled) continue;

            cal.setTimeInMillis(avail.from * 1000);
            int day = cal.get(Calendar.DAY_OF_YEAR);
            int startYear = cal.get(Calendar.YEAR);

            // check the day matches
            if (dayOfYear == day && year == startYear) {
                // add the availability to the list
                availList.add(avail);
            }

        }

        return availList;
    }

    /**
     * Returns the first enabled availability that starts on today's date, or null; later matches
     * are ignored.
     */
    public static Waiter.Availability getTodayAvailability(List<Waiter.Availability> availabilities) {

        Calendar today = Calendar.getInstance();
        final int _day = today.get(Calendar.DAY_OF_YEAR);
        final int _year = today.get(Calendar.YEAR);

        // Loop each availability in the list
        for (int i = 0, z = availabilities.size(); i < z; i++) {
            Waiter.Availability a = availabilities.get(i);
            if (!a.enabled) continue; // skip disabled

            // The calendar is reused here, which is why today's day and year were copied into
            // locals first.
            today.setTimeInMillis(a.from * 1000);
            final int day = today.get(Calendar.DAY_OF_YEAR);
            final int year = today.get(Calendar.YEAR);

            // Check if same date(DD/MM/YYYY)
            if (_day == day && _year == year) {
                // We found from 'availabilities' what we needed to return
                return a;
            }
        }
        // not found
        return null;
    }

    /**
     * Similar to 'isAvailable()' returns as soon as one availability matches the time.
     *
     * @param availabilities
     * @return Null if no enabled availability starts on the same day and ends after the given time.
     */
    public static Waiter.Availability isAvailableToday(long time, List<Waiter.Availability> availabilities) {
        Calendar cal = Calendar.getInstance();

        for (int i = 0, z1 = availabilities.size(); i < z1; i++) {
            Waiter.Availability avail = availabilities.get(i);
            if (!avail.enabled) continue; // skip disabled
            long from = avail.from;

            // compare the day of the year of 'time' with the day the availability starts
            cal.setTimeInMillis(time * 1000);
            // Only the day of year is compared, so the year is not checked.
            int day = cal.get(Calendar.DAY_OF_YEAR);
            cal.setTimeInMillis(from * 1000);
            int day2 = cal.get(Calendar.DAY_OF_YEAR);

            // same day and not yet ended
            if (time < avail.to && day == day2) {
                return avail;
            }
        }
        // default, no availability matched
        return null;
    }

    /**
     * Shifts the calendar forward by whole weeks so a weekly repeating schedule lands in the target week.
     *
     * @param calendar   An instance of the Calendar set to target.from
     * @param targetWeek Target week of the year
     * @param sourceWeek Week of the year of target.from
     * @return The shifted timestamp in seconds.
     */
    protected static long getWeekShiftedTimestamp(Calendar calendar, int targetWeek, int sourceWeek) {

        // Weeks to add are target minus source, e.g. target 10 and source 7 add 3 weeks. A
        // negative or zero difference, such as target 1 and source 52, also adds the weeks of the
        // source year, so the target is taken to be in the following year. The calendar
        // passed in is moved.
        int weeksToAdd = targetWeek - sourceWeek;
        if (weeksToAdd <= 0) weeksToAdd += calendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
        // add the weeks to the calendar, to get correct week
        calendar.add(Calendar.WEEK_OF_YEAR, weeksToAdd);
        // Result is in seconds; the sub-second part is dropped.
        return calendar.getTimeInMillis() / 1000;
    }

    public static boolean isAvailable(long time, Restaurant r, boolean checkForBreaks) {
        // Only the first waiter's availability is checked; a restaurant with no waiters is never
        // available.
        return 0 < r.waiterList.size() ? isAvailable(time, r.waiterList.get(0).availability, checkForBreaks) : false;
    }

    public static boolean isAvailable(long time, List<Waiter.Availability> availabilities) {
        return isAvailable(time, availabilities, true);
    }

    /**
     * Handles repeatWeekly timestamp, returns true if ANY matched availabilities are available.
     *
     * @param time
     * @param availabilities
     * @return
     */
    public static boolean isAvailable(long time, List<Waiter.Availability> availabilities, boolean checkForBreaks) {
        final int listSize = availabilities.size();

        Calendar calendar = Calendar.getInstance();
        // One Calendar is reused for every entry, so the week of 'time' is read before the loop.
        calendar.setTimeInMillis(time * 1000);
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        final int week = calendar.get(Calendar.WEEK_OF_YEAR);

        for (int i = 0; i < listSize; i++) {
            Waiter.Availability avail = availabilities.get(i);
            if (!avail.enabled) continue; // skip disabled

            long from = avail.from;
            long to = avail.to;

            // check if the week of the year matches
            calendar.setTimeInMillis(from * 1000);
            // The same week number counts only within 7 days, so that week of another year does
            // not match, while a week 1 that began in December still does.
            int week2 = calendar.get(Calendar.WEEK_OF_YEAR);

            // same week
            if (week2 == week && Math.abs(time - from) < 7 * 24 * 60 * 60) {
                // check if time is before or after from
                if (from <= time && time <= to) {
                    // Both ends of the range are inclusive.
                    if (!checkForBreaks) return true;
                    else {
                        // check all breaks are clear
                        // if no breaks, return true
                        if (avail.breaks == null) return true;
                        int z = avail.breaks.size();
                        for (int z1 = 0; z1 < z; z1++) {
                            Waiter.Availability.Break _break = avail.breaks.get(z1);
                            // Break bounds are inclusive too, so a time exactly at a break's end
                            // is unavailable.
                            if (time >= _break.from) {
                                if (time <= _break.to) {
                                    return false; // time falls within a break
                                }
                            }
                        }
                        // break was specified, but still areas available
                        return true;
                    }
                }
            } else if (avail.repeatWeekly) {
                // repeat the weekly ('from') time
                // Work out the difference between the days
                long from2 = getWeekShiftedTimestamp(calendar, week, week2);
                // This offset is in seconds, like from and from2; e.g. 3 weeks
                // is 1,814,400 with no daylight-saving change.
                long secondsToAdd = from2 - from;
                long to2 = to + secondsToAdd;
                // Check the MILLIS-SHIFTED FROM & MILLIS-SHIFTED TO
                if (from2 <= time && time <= to2) {
                    if (!checkForBreaks) return true;
                    // no breaks specified, return true
                    else if (avail.breaks == null) {
                        return true;
                    }
                    int z = avail.breaks.size();
                    for (int z1 = 0; z1 < z; z1++) {
                        Waiter.Availability.Break _break = avail.breaks.get(z1);
                        // Breaks get the same offset so they stay inside the shifted window.
                        if (time >= _break.from + secondsToAdd) {
                            if (time <= _break.to + secondsToAdd) {
                                return false; // time falls within a break
                            }
                        }
                    }
                    // break was specified, but still areas available
                    return true;
                }
            }
        }

        // default return if no availability contained 'time'
        return false;
    }


    /**
     * Formats the start date of the availability with the given pattern.
     *
     * @param avail   A Valid avait object
     * @param pattern Date pattern, i.e. "MM/dd/yyyy"
     * @return String formatted date string of the pattern input, empty if the pattern is null {@link SimpleDateFormat#applyPattern(String)}
     */
    public static String getDay(Waiter.Availability avail, @Nullable String pattern) {

        // Formats the start in the default locale and time zone; a null pattern gives an empty
        // string.
        String dateString = "";
        if (pattern != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            Calendar now = Calendar.getInstance();

            now.setTimeInMillis(avail.from * 1000);

            dateString = sdf.format(now.getTime());
        }

        return dateString;
    }

    /**
     * Returns the schedule time range followed by Today, Tomorrow or the weekday.
     *
     * @param avail
     * @return {@link #getSchedule(Waiter.Availability, boolean)}
     */
    public static String getSchedule(Waiter.Availability avail) {
        // Uses the "hh:mm aa" time and weekday-name defaults of the boolean overload.
        return getSchedule(avail, true);
    }

    /**
     * Returns the schedule time range, optionally followed by a day indicated as Today, Tomorrow, otherwise the date in the given pattern.
     *
     * @param avail
     * @param renderDate Date pattern to append, or null to only return the time range.
     * @return {@link #getSchedule(Waiter.Availability, String, String, String)}
     */
    public static String getSchedule(Waiter.Availability avail, String timePattern, String timeSeparator, String renderDate) {

        SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.getDefault());
        final StringBuilder builder = new StringBuilder();

        // Append the time
        {
            Date date = new Date();
            long from = avail.from;
            long to = avail.to;

            date.setTime(from * 1000);
            builder.append(sdf.format(date));
            builder.append(timeSeparator);
            date.setTime(to * 1000);
            builder.append(sdf.format(date));
        }

        // append the day
        if (renderDate != null) {
            SimpleDateFormat sdf2 = new SimpleDateFormat(renderDate, Locale.getDefault());
            Calendar now = Calendar.getInstance();
            int today = now.get(Calendar.DAY_OF_YEAR);

            now.setTimeInMillis(avail.from * 1000);
            int startDay = now.get(Calendar.DAY_OF_YEAR);

            // Today and Tomorrow compare day of year only, e.g. today 100 and a start on day 101
            // gives " Tomorrow". Across New Year the difference is negative and the pattern is
            // used.
            if (startDay == today) {
                builder.append(" Today");
            } else if (startDay - today == 1) {
                builder.append(" Tomorrow");
            } else {
                builder.append(" ").append(sdf2.format(now.getTime()));
            }
        }

        return builder.toString();
    }

    public static String getSchedule(Waiter.Availability avail, boolean renderDate) {
        // "hh" is the 12-hour clock with an AM/PM marker; "EEEE" is the full weekday name in the
        // default locale. " Today" and " Tomorrow" are fixed text.
        String timePattern = "hh:mm aa";
        String renderDatePattern = "EEEE";
        final String timeSeparator = " - ";

        SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat(renderDatePattern, Locale.getDefault());
        final StringBuilder builder = new StringBuilder();

        // Append the time
        Date date = new Date();
        long from = avail.from;
        long to = avail.to;

        date.setTime(from * 1000);
        builder.append(sdf.format(date));
        builder.append(timeSeparator);
        date.setTime(to * 1000);
        builder.append(sdf.format(date));

        // append the day
        if (renderDate) {
            Calendar now = Calendar.getInstance();
            int today = now.get(Calendar.DAY_OF_YEAR);

            now.setTimeInMillis(from * 1000);
            int startDay = now.get(Calendar.DAY_OF_YEAR);

            if (startDay == today) {
                builder.append(" Today");
            } else if (startDay - today == 1) {
                builder.append(" Tomorrow");
            } else {
                builder.append(" ").append(sdf2.format(now.getTime()));
            }
        }

        return builder.toString();
    }

    /**
     * When there may be more than 1 schedule per date
     *
     * @param availabilities
     * @return The availability containing the given time, with weekly repeating ones shifted to the current week; null if none.
     */
    public static Waiter.Availability getCurrentAvailability(long currentTime, List<Waiter.Availability> availabilities) {
        // 'week' is the current week from the device clock, not the week of currentTime.
        final Calendar cal = Calendar.getInstance();
        final int week = cal.get(Calendar.WEEK_OF_YEAR);

        for (int i = 0, z = availabilities.size(); i < z; i++) {
            Waiter.Availability o = availabilities.get(i);
            if (!o.enabled) continue;
            long from = o.from;
            long to = o.to;

            cal.setTimeInMillis(from * 1000);
            int weekVal = cal.get(Calendar.WEEK_OF_YEAR);

            // same week is obvious
            if (weekVal == week && Math.abs(currentTime - from) < 7 * 24 * 60 * 60) {
                if (from <= currentTime && currentTime <= to) {
                    return o;
                }
            } else if (o.repeatWeekly) {
                // repeat the weekly ('from') time
                // Work out the difference between the days
                long from2 = AvailabilityUtil.getWeekShiftedTimestamp(cal, week, weekVal);
                long to2 = from2 - from + to;
                // Check the MILLIS-SHIFTED FROM & MILLIS-SHIFTED TO
                if (from2 <= currentTime && currentTime <= to2) {
                    // The caller's availability object is changed in place, so its list entry
                    // keeps the shifted times for later calls.
                    o.from = from2;
                    o.to = to2;
                    return o;
                }
            }
        }

        // default return
        return null;
    }
}
