/*
 * Shows the platform date picker as a dialog fragment, starting on a date read from the fragment
 * arguments or, when that bundle is empty, on today's date. The listener is kept in a field rather
 * than in the bundle and is passed straight to the DatePickerDialog, which reports the chosen date
 * to it.
 */
package com.melroro.android.ui.pickers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragment {

    private static final String EXTRA_YEAR = "extra_year";
    private static final String EXTRA_MONTH = "extra_month";
    private static final String EXTRA_DAY = "extra_day";

    public static final String TAG_FRAGMENT = "tag_date_picker_fragment";

    DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Months use Calendar numbering, 0 for January to 11 for December, which is what
     * DatePickerDialog expects.
     */
    public static DatePickerDialogFragment newInstance(int initYear, int initMonth, int initDay, DatePickerDialog.OnDateSetListener onDateSetListener) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_YEAR, initYear);
        args.putInt(EXTRA_MONTH, initMonth);
        args.putInt(EXTRA_DAY, initDay);

        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setArguments(args);
        fragment.setDateSetListener(onDateSetListener);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int year;
        int month;
        int day;

        Bundle args = getArguments();

        // An empty bundle falls back to the device calendar's current date; newInstance always
        // writes the three date keys together.
        if (!args.isEmpty()) {
            year = args.getInt(EXTRA_YEAR);
            month = args.getInt(EXTRA_MONTH);
            day = args.getInt(EXTRA_DAY);
        } else {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
    }

    public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }
}
