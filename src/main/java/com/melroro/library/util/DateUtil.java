package com.melroro.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Returns seconds since the epoch for the start of that date in the default time zone; throws
     * ParseException when the text does not match.
     */
    public static long parseDate(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        return sdf.parse(dateString).getTime() / 1000;
    }

    public static long parseDate(String dateString, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.parse(dateString).getTime() / 1000;
    }


    /**
     * The long is formatted as milliseconds, unlike the seconds returned by the parsers above.
     */
    public static String parseDate(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * @return Sample 12:16 PM, Sat 15
     */
    public static String parseTime(long date) {
        return parseTime(date, true, null);
    }

    /**
     * @return Sample 12:16 PM, Sat 15
     */
    public static String parseTime(long date, TimeZone timezone) {
        return parseTime(date, true, timezone);
    }

    /**
     * @param date
     * @param fullViewFormat If true and the date is not today, also renders the day with a 'Sat 15'-like format.
     * @param timezone       Time zone used for formatting, null for the default one.
     * @return 02:15 PM
     */
    public static String parseTime(long date, boolean fullViewFormat, TimeZone timezone) {

        // The long is taken as milliseconds when formatted.
        SimpleDateFormat sdf;
        if (fullViewFormat && !TimeUtil.isToday(date)) {
            sdf = new SimpleDateFormat("hh:mm aa, EEE dd", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        }
        // Only the formatting uses the time zone; null keeps the device default.
        if (timezone != null) sdf.setTimeZone(timezone);
        return sdf.format(date);
    }
}
