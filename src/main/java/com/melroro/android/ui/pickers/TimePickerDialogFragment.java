/*
 * Shows the platform time picker as a dialog fragment, starting at a time rounded up to a quarter
 * hour, taken from the arguments or from the current clock. The dialog subclass checks each change
 * against that start time and, unless past times are allowed, resets the picker to the current
 * time and shows a toast once. The listener and a days-ahead offset come from setters; the
 * past-time flag also has a setter, but a non-empty arguments bundle overwrites it.
 */
package com.melroro.android.ui.pickers;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class TimePickerDialogFragment extends DialogFragment {

    private static final String EXTRA_HOUR = "extra_hour";
    private static final String EXTRA_MINUTE = "extra_minute";
    private static final String EXTRA_DAY = "extra_day";
    private static final String EXTRA_IS24 = "extra_is_24";
    private static final String EXTRA_ALLOW_PAST_TIME = "extra_past_time_allowed";

    public static final String TAG_FRAGMENT = "tag_time_picker_fragment";

    TimePickerDialog.OnTimeSetListener timeSetListener;

    /**
     * Limits the past-time toast to once per fragment instance.
     */
    boolean timePastShown = false;
    /**
     * Number of days the chosen time lies after the start day; only values above zero change the
     * past-time check.
     */
    int daysInFuture = 0;
    boolean allowPastTime = false;

    public static TimePickerDialogFragment newInstance(int initDay, int initHour, int initMinute, boolean is24form, TimePickerDialog.OnTimeSetListener onDateSetListener) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_DAY, initDay);
        args.putInt(EXTRA_HOUR, initHour);
        args.putInt(EXTRA_MINUTE, initMinute);
        args.putBoolean(EXTRA_IS24, is24form);

        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.setArguments(args);
        fragment.setTimeSetListener(onDateSetListener);
        return fragment;
    }

    public static TimePickerDialogFragment newInstance(int initDay, int initHour, int initMinute, boolean is24form, boolean allowPastTime, TimePickerDialog.OnTimeSetListener onDateSetListener) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_DAY, initDay);
        args.putInt(EXTRA_HOUR, initHour);
        args.putInt(EXTRA_MINUTE, initMinute);
        args.putBoolean(EXTRA_IS24, is24form);
        args.putBoolean(EXTRA_ALLOW_PAST_TIME, allowPastTime);

        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.setArguments(args);
        fragment.setTimeSetListener(onDateSetListener);
        return fragment;
    }

    /**
     * With no arguments, the dialog starts at the rounded current time in 24-hour form.
     */
    public static TimePickerDialogFragment newInstance(TimePickerDialog.OnTimeSetListener onDateSetListener) {
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.setTimeSetListener(onDateSetListener);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int hour, minute, day;
        boolean is24form = true;
        Bundle args = getArguments();

        if (args != null && !args.isEmpty()) {
            // Rounds up to a multiple of 15 and carries the overflow: 23:52 on day 100 gives mod
            // 7, rounded 60, minute 0 and carried hour 24, so hour 0 on day 101.
            int unroundedMinutes = args.getInt(EXTRA_MINUTE);
            int mod = unroundedMinutes % 15;
            int roundedMinutes = unroundedMinutes + (mod > 0 ? (15 - mod) : 0);
            minute = roundedMinutes % 60;
            int carriedHour = args.getInt(EXTRA_HOUR) + roundedMinutes / 60;
            hour = carriedHour % 24;
            day = args.getInt(EXTRA_DAY) + carriedHour / 24;
            // In this branch, a bundle without the flag means 12-hour form.
            is24form = args.getBoolean(EXTRA_IS24, false);
            allowPastTime = args.getBoolean(EXTRA_ALLOW_PAST_TIME, false);
        } else {
            Calendar c = Calendar.getInstance();
            int unroundedMinutes = c.get(Calendar.MINUTE);
            int mod = unroundedMinutes % 15;
            // Calendar.add carries the rounding into the hour and the day itself; day of year is
            // used because onTimeChanged sets DAY_OF_YEAR.
            c.add(Calendar.MINUTE, mod > 0 ? (15 - mod) : 0);
            hour = c.get(Calendar.HOUR_OF_DAY);
            day = c.get(Calendar.DAY_OF_YEAR);
            minute = c.get(Calendar.MINUTE);
        }

        final int initDay = day;
        final int initHour = hour;
        final int initMinute = minute;

        return new TimePickerDialog(getActivity(), timeSetListener, hour, minute, is24form) {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Both times start from the current calendar, with only day of year, hour and
                // minute replaced.
                Calendar initTime = Calendar.getInstance();
                initTime.set(Calendar.DAY_OF_YEAR, initDay);
                initTime.set(Calendar.HOUR_OF_DAY, initHour);
                initTime.set(Calendar.MINUTE, initMinute);

                Calendar newTime = Calendar.getInstance();
                newTime.set(Calendar.DAY_OF_YEAR, initDay);
                newTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                newTime.set(Calendar.MINUTE, minute);

                // With daysInFuture 2 the new time moves two days and the start time one day, so
                // any pick is later than the start; with 1 both move one day and the check is the
                // same as with 0.
                if(daysInFuture > 0) {
                    newTime.add(Calendar.DAY_OF_YEAR, daysInFuture);
                    initTime.add(Calendar.DAY_OF_YEAR, 1);
                }

                // A past pick resets the picker to the current clock time, not to the rounded
                // start time, before the base class receives it.
                if (!allowPastTime && initTime.getTimeInMillis() > newTime.getTimeInMillis()) {
                    if(!timePastShown) {
                        Toast.makeText(getContext(), "You cannot set time in the past", Toast.LENGTH_LONG).show();
                        timePastShown = true;
                    }
                    Calendar current = Calendar.getInstance();
                    hourOfDay = current.get(Calendar.HOUR_OF_DAY);
                    minute = current.get(Calendar.MINUTE);
                    updateTime(hourOfDay, minute);
                }
                super.onTimeChanged(view, hourOfDay, minute);
            }
        };
    }

    public void setAllowPastTime(boolean allowPastTime) {
        this.allowPastTime = allowPastTime;
    }

    public void setTimeSetListener(TimePickerDialog.OnTimeSetListener timeSetListener) {
        this.timeSetListener = timeSetListener;
    }

    public void setDaysInFuture(int daysInFuture) {
        this.daysInFuture = daysInFuture;
    }
}
