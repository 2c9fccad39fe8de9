/*
 * Shows a full-screen dialog where the signed-in user enters a new availability shift or reopens
 * an existing one, with a start, an end, one optional break and a weekly-repeat flag.
 * onViewCreated wires the break views, then setInitialValues fills the injected presenter from the
 * arguments, then initTimeViews wires the start and end pickers. Every time picked in a
 * TimePickerDialogFragment is rebuilt on the presenter's day of year, rounded up to a quarter
 * hour, stored in the presenter as epoch seconds and written into its field. The floating button
 * is enabled only while both start and end are nonzero. It calls deleteWaiterShift for a passed
 * shift, and updateWaiterSchedule otherwise. The presenter reports back through persistDifference,
 * showSnackBar, showProgress and onAvailabilitySet.
 */
package com.melroro.android.availability;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.base.BaseDialogFragment;
import com.melroro.android.di.AvailabilityModule;
import com.melroro.android.di.components.DaggerAvailabilityComponent;
import com.melroro.android.ui.pickers.TimePickerDialogFragment;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.DateUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

/**
 * Acts as the AvailabilityContract.View, so the injected presenter drives it through the
 * overridden callbacks. The chosen times live in the presenter; this fragment keeps only the
 * isEdit, isToday and endDelta flags derived at setup.
 */
public class ShiftDialogFragment extends BaseDialogFragment implements AvailabilityContract.View {

    /**
     * Argument key read in onViewCreated with a default of true, so every show overload that
     * leaves it out still gets a pre-filled end time.
     */
    public static final String EXTRA_SHOW_INITIAL_END = "extra_show_initial_end";

    /**
     * Seconds added to the start time for the default end when no delta is stored yet; 28800 s is
     * 8 h, so a 9:00 start defaults to a 17:00 end.
     */
    public static final int DEFAULT_END_TIME_DELTA = 28800; // 8 hours

    /**
     * Argument key for the target day of year; setInitialValues reads it with a default of 0, and
     * 0 keeps the current day.
     */
    public static final String EXTRA_DAY_OF_YEAR = "extra_day_of_year";

    /**
     * Argument key for a Parcelable Waiter.Availability; when it is present, the dialog runs in
     * edit mode and the floating button calls deleteWaiterShift.
     */
    public static final String EXTRA_SHIFT = "extra_shift";

    /**
     * Tag under which every show overload adds the dialog, so it can be looked up with
     * findFragmentByTag.
     */
    public static final String TAG_FRAGMENT = "availability_fragment_tag";

    /**
     * Preference key for the end-minus-start delta in seconds; persistDifference writes it, and
     * setInitialValues reads it for new shifts.
     */
    private static final String PREFS_END_DELTA = "pref_today_end_delta";

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Filled by inject(); it holds the start, end and break times as epoch seconds, and this class
     * treats 0 as not set.
     */
    @Inject
    AvailabilityContract.Presenter presenter;

    @BindView(R.id.layout_progress)
    View progressLayout;

    @BindView(R.id.availability_fragment_toolbar)
    Toolbar toolbar;

    @BindView(R.id.fragment_schedule_avatar_riv)
    RoundedImageView mAvatarRoundedImageView;

    @BindView(R.id.fragment_schedule_today_from_et)
    EditText todayFromEditText;

    @BindView(R.id.fragment_schedule_today_to_et)
    EditText todayToEditText;

    @BindView(R.id.fragment_schedule_not_working_btn)
    Button mNotWorkingButton;

    @BindView(R.id.fragment_schedule_today_break_toggle)
    TextView todayBreakToggle;

    @BindView(R.id.fragment_schedule_today_break_from_et)
    EditText todayBreakFromEditText;

    @BindView(R.id.fragment_schedule_today_break_to_et)
    EditText todayBreakToEditText;

    @BindView(R.id.fragment_schedule_today_break_container)
    ViewGroup todayBreakContainer;

    @BindView(R.id.fragment_schedule_repeat_cb)
    AppCompatCheckBox repeatCheckBox;

    @BindView(R.id.fragment_schedule_fab)
    FloatingActionButton floatingActionButton;

    /**
     * Optional listener that onDismiss forwards to; when it is null, nothing is forwarded.
     */
    DialogInterface.OnDismissListener dismissListener;

    /**
     * Whether the shift's end time is filled in initially.
     */
    private boolean showInitialEnd = true;
    /**
     * True when a shift argument was passed; it decides the edit branches and makes every picker
     * refuse past times.
     */
    private boolean isEdit;
    /**
     * True when the shift's day-of-year number matches the current day's; only a new shift on this
     * day lets the pickers allow past times.
     */
    private boolean isToday;
    /**
     * Seconds from start to default end, loaded only for a new shift with showInitialEnd;
     * otherwise it stays 0 and the end picker opens at the current clock time on the chosen day.
     */
    private long endDelta;

    public ShiftDialogFragment() {

    }

    /**
     * Opens the dialog for a new shift on the given day, leaving showInitialEnd at its default of
     * true.
     */
    public static ShiftDialogFragment show(int dayOfYear, FragmentManager fm) {

        ShiftDialogFragment dialogFragment = new ShiftDialogFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_DAY_OF_YEAR, dayOfYear);

        dialogFragment.setArguments(args);
        dialogFragment.show(fm, ShiftDialogFragment.TAG_FRAGMENT);
        return dialogFragment;
    }

    /**
     * Same as the day-only overload, but also records whether the end time is pre-filled.
     */
    public static ShiftDialogFragment show(boolean showInitialEnd, int dayOfYear, FragmentManager fm) {

        ShiftDialogFragment dialogFragment = new ShiftDialogFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_DAY_OF_YEAR, dayOfYear);
        args.putBoolean(EXTRA_SHOW_INITIAL_END, showInitialEnd);

        dialogFragment.setArguments(args);
        dialogFragment.show(fm, ShiftDialogFragment.TAG_FRAGMENT);
        return dialogFragment;
    }

    /**
     * Opens the dialog in edit mode for an existing shift; no day is stored, because the day comes
     * from the shift's start time.
     */
    public static ShiftDialogFragment show(Waiter.Availability availability, FragmentManager fm) {

        ShiftDialogFragment dialogFragment = new ShiftDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_SHIFT, availability);

        dialogFragment.setArguments(args);
        dialogFragment.show(fm, ShiftDialogFragment.TAG_FRAGMENT);
        return dialogFragment;
    }

    /**
     * The empty Bundle keeps getArguments non-null for onViewCreated; with no day stored, the
     * dialog uses the current day.
     */
    public static ShiftDialogFragment show(FragmentManager fm) {

        ShiftDialogFragment dialogFragment = new ShiftDialogFragment();
        dialogFragment.setArguments(new Bundle());
        dialogFragment.show(fm, TAG_FRAGMENT);
        return dialogFragment;
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme_SlideUpDialog;
    }

    /**
     * Once the dialog exists, its window is stretched to fill the screen over a black background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Only inflates and binds here; all listeners are attached in onViewCreated, after the views
     * exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_add_availability_shift, container, false);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    /**
     * Lets the base class dismiss first, then notifies the optional listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The order matters: showInitialEnd must be read before setInitialValues uses it.
     * initBreakViews must also run before setInitialValues, or its reset of the toggle to
     * unselected would hide a break just loaded from an edited shift.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();

        showInitialEnd = arguments.getBoolean(EXTRA_SHOW_INITIAL_END, true);

        toolbar.setNavigationOnClickListener(v -> dismiss());

        initBreakViews();

        setInitialValues();

        // Captured by the picker and floating-button lambdas, so a null value here means a new
        // shift throughout.
        Waiter.Availability availability = arguments.getParcelable(EXTRA_SHIFT);

        initTimeViews(availability);

        floatingActionButton.setOnClickListener(v -> {

            if (availability != null) {
                presenter.deleteWaiterShift(availability);
            } else {
                presenter.updateWaiterSchedule();
            }

        });

        // The avatar loads only when a session exists and its user has a profile image URL;
        // otherwise the view keeps its layout default.
        if (SessionManager.isInitialized()) {

            SessionUser user = SessionManager.getSessionUser();
            if (user != null && user.profileImageUrl != null)
                Glide.with(getContext()).load(user.profileImageUrl).into(mAvatarRoundedImageView);
        }
    }

    /**
     * Wires the start and end fields. Each click opens a picker seeded from the edited shift or
     * from the presenter's day, and the chosen time is rebuilt on the presenter's day rather than
     * the picker's.
     */
    public void initTimeViews(Waiter.Availability availability) {
        todayFromEditText.setOnClickListener(v -> {
            Calendar fromCalendar = Calendar.getInstance();

            if (availability != null) {
                // Availability times are epoch seconds, so they are multiplied by 1000 to get
                // milliseconds.
                fromCalendar.setTimeInMillis(availability.from * 1000L);
            } else {
                final int currDay = fromCalendar.get(Calendar.DAY_OF_YEAR);
                final int setDay = presenter.getDayOfYear();

                // For a day other than today, the start picker opens at 9:00; for today, it opens
                // at the current time of day.
                if (currDay != setDay) {
                    // If the days are different, start at 9:00 AM
                    fromCalendar.set(Calendar.HOUR_OF_DAY, 9);
                    fromCalendar.set(Calendar.MINUTE, 0);
                }

                fromCalendar.set(Calendar.DAY_OF_YEAR, setDay);
            }

            TimePickerDialogFragment timePickerDialogFragment = TimePickerDialogFragment.newInstance(
                    fromCalendar.get(Calendar.DAY_OF_YEAR),
                    fromCalendar.get(Calendar.HOUR_OF_DAY),
                    fromCalendar.get(Calendar.MINUTE),
                    false,
                    true,
                    (view1, hourOfDay, minute) -> {

                        // A fresh calendar from now keeps the current second and millisecond, and
                        // only the day, hour and minute are replaced.
                        Calendar mCalendar = Calendar.getInstance();

                        mCalendar.set(Calendar.DAY_OF_YEAR, presenter.getDayOfYear());
                        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mCalendar.set(Calendar.MINUTE, minute);

                        // Rounds up to the next quarter hour: 9:07 gives 7, so 8 minutes are added
                        // for 9:15. 9:45 stays as it is, and 9:53 rolls over to 10:00.
                        int setMod = minute % 15;
                        mCalendar.add(Calendar.MINUTE, setMod > 0 ? 15 - setMod : 0);

                        long timeInMillis = mCalendar.getTimeInMillis();

                        presenter.setTodayFrom(timeInMillis / 1000);
                        todayFromEditText.setText(DateUtil.parseTime(timeInMillis, false, null));
                        checkFormComplete();
                    }
            );

            // Past times are allowed only for a new shift on the current day.
            timePickerDialogFragment.setAllowPastTime(isEdit ? false : (isToday ? true : false));

            timePickerDialogFragment.show(getFragmentManager(), "tag_time_picker_fragment");
        });

        todayToEditText.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();

            // Edit mode opens at the stored end; a new shift opens at the current time on the
            // chosen day plus endDelta.
            if (availability != null) {
                calendar.setTimeInMillis(availability.to * 1000L);
            } else {
                calendar.set(Calendar.DAY_OF_YEAR, presenter.getDayOfYear());
                calendar.add(Calendar.SECOND, (int) endDelta);
            }

            TimePickerDialogFragment timePickerDialogFragment =
                    TimePickerDialogFragment.newInstance(calendar.get(Calendar.DAY_OF_YEAR),
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), false,
                        (view1, hourOfDay, minute) -> {

                            Calendar mCalendar = Calendar.getInstance();

                            mCalendar.set(Calendar.DAY_OF_YEAR, presenter.getDayOfYear());
                            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            mCalendar.set(Calendar.MINUTE, minute);

                            long timeInMillis = mCalendar.getTimeInMillis();
                            // The end is accepted only if it is not before the stored start, and
                            // the check runs before rounding. With a 9:00 start, picking 8:50 is
                            // ignored silently with no message.
                            if (presenter.getTodayFrom() * 1000 <= timeInMillis) {
                                int setMod = minute % 15;
                                mCalendar.add(Calendar.MINUTE, setMod > 0 ? 15 - setMod : 0);

                                timeInMillis = mCalendar.getTimeInMillis();

                                presenter.setTodayTo(timeInMillis / 1000);
                                todayToEditText.setText(DateUtil.parseTime(timeInMillis, false, null));
                                checkFormComplete();
                            }

                        });

            timePickerDialogFragment.setAllowPastTime(isEdit ? false : (isToday ? true : false));

            timePickerDialogFragment.show(getFragmentManager(), "tag_time_picker_fragment");
        });
    }

    /**
     * Seeds the presenter and fields from the arguments. An edited shift uses its own start and
     * end. A new shift starts on today's next quarter hour, or at 9:00 on another day, and ends
     * endDelta seconds later.
     */
    private void setInitialValues() {

        int dayOfYear = getArguments().getInt(EXTRA_DAY_OF_YEAR, 0);
        Waiter.Availability availability = getArguments().getParcelable(EXTRA_SHIFT);

        Calendar defaultCalendar = Calendar.getInstance();
        int currDay = defaultCalendar.get(Calendar.DAY_OF_YEAR);

        isEdit = availability != null;

        if (isEdit) {
            defaultCalendar.setTimeInMillis(availability.from * 1000L);
        } else if (dayOfYear > 0) {
            defaultCalendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
        }

        // Compares only the day-of-year number of the seeded calendar with the current one.
        isToday = currDay == defaultCalendar.get(Calendar.DAY_OF_YEAR);

        // A start at 14:52 today becomes 15:00. Because add rolls the date, 23:53 becomes 00:00 of
        // the next day, and the day stored below moves with it.
        if (isToday) {

            int remainingMinutes = defaultCalendar.get(Calendar.MINUTE);
            int mod = remainingMinutes % 15;

            // Round the minutes up to the next quarter hour; adding minutes rolls over into the next hour
            defaultCalendar.add(Calendar.MINUTE, mod > 0 ? 15 - mod : 0);

        } else {
            defaultCalendar.set(Calendar.HOUR_OF_DAY, 9);
            defaultCalendar.set(Calendar.MINUTE, 0);
        }

        // The day is read after rounding, so later pickers use the possibly rolled-over day.
        presenter.setDayOfYear(defaultCalendar.get(Calendar.DAY_OF_YEAR));
        presenter.setTodayFrom(defaultCalendar.getTimeInMillis() / 1000);
        todayFromEditText.setText(DateUtil.parseTime(defaultCalendar.getTimeInMillis(), false, null));

        // Without showInitialEnd, nothing sets the end or loads breaks here, so the floating
        // button stays disabled until the user picks an end.
        if (showInitialEnd) {

            if (availability == null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                // A new shift uses the stored delta or the 8 h default: a 9:00 start plus 28800 s
                // gives 17:00. The delta is cast to int seconds for Calendar.add.
                endDelta = prefs.getLong(PREFS_END_DELTA, DEFAULT_END_TIME_DELTA);
                defaultCalendar.add(Calendar.SECOND, (int) endDelta);
            } else {
                defaultCalendar.setTimeInMillis(availability.to * 1000L);
            }

            presenter.setTodayTo(defaultCalendar.getTimeInMillis() / 1000);
            todayToEditText.setText(DateUtil.parseTime(defaultCalendar.getTimeInMillis()));

            // Only the first break of an edited shift is loaded, and the break section is opened
            // to show it.
            if (isEdit) {
                List<Waiter.Availability.Break> breaks = availability.breaks;
                if (breaks != null && !breaks.isEmpty()) {
                    Waiter.Availability.Break br = breaks.get(0);

                    presenter.setTodayBreakFrom(br.from);
                    presenter.setTodayBreakTo(br.to);
                    todayBreakToggle.setSelected(true);
                    todayBreakContainer.setVisibility(View.VISIBLE);

                    // Break times are stored in seconds and converted to milliseconds for display.
                    todayBreakFromEditText.setText(DateUtil.parseTime(presenter.getTodayBreakFrom() * 1000, false, null));
                    todayBreakToEditText.setText(DateUtil.parseTime(presenter.getTodayBreakTo() * 1000, false, null));
                }
            }
        }

        // Set the view's labels, title
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(presenter.getTodayFrom() * 1000);

        // The weekday name is always US English and comes from the stored start, so a rolled-over
        // start shows the next day's name. The same name fills the repeat label.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        String dayOfWeek = sdf.format(calendar.getTime());

        toolbar.setTitle(dayOfWeek);

        // The saved repeat flag is restored before the change listener is attached, so this
        // setChecked does not reach the listener.
        if (isEdit) {
            repeatCheckBox.setChecked(availability.repeatWeekly);
            presenter.setRepeatable(availability.repeatWeekly);
        }
        repeatCheckBox.setText(String.format(Locale.getDefault(),
                getString(R.string.format_availability_shift_repeat_subtext), dayOfWeek));

        repeatCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.setRepeatable(isChecked));

        // Sets the floating button's initial enabled state from the seeded start and end.
        checkFormComplete();
    }

    /**
     * Saves the presenter-supplied delta asynchronously with apply. Later new shifts read it back
     * as endDelta for their default end.
     */
    @Override
    public void persistDifference(long difference) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefs.edit().putLong(PREFS_END_DELTA, difference).apply();
    }

    /**
     * Sets up the break toggle and the two break pickers. Each picker checks its time against the
     * current moment and the shift or break bounds before storing it.
     */
    private void initBreakViews() {
        todayBreakToggle.setSelected(false);

        todayBreakToggle.setOnClickListener(v -> {

            // A break cannot be opened until the shift has an end, because both break pickers
            // compare against it.
            if (presenter.getTodayTo() == 0) {
                Toast.makeText(getContext(), "Please set your shift's ending time first.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Flips the toggle's selected state.
            boolean selected = false;
            if (!todayBreakToggle.isSelected()) {
                selected = true;
            }

            todayBreakToggle.setSelected(selected);

            if (selected) {
                todayBreakContainer.setVisibility(View.VISIBLE);
                todayBreakToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_less_gray_32dp_inset));
            } else {
                // Closing the section resets both break times to 0 in the presenter, but the field
                // texts keep their last values.
                todayBreakContainer.setVisibility(View.GONE);
                presenter.setTodayBreakFrom(0);
                presenter.setTodayBreakTo(0);
                todayBreakToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_more_gray_32dp_inset));
            }
        });

        todayBreakFromEditText.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();

            // In edit mode the picker opens at the shift start; for a new shift it opens at the
            // current time on the chosen day.
            if (isEdit) {
                calendar.setTimeInMillis(presenter.getTodayFrom() * 1000);
            } else {
                calendar.set(Calendar.DAY_OF_YEAR, presenter.getDayOfYear());
                calendar.add(Calendar.SECOND, 0);
            }

            TimePickerDialogFragment dialogFragment = TimePickerDialogFragment.newInstance(calendar.get(Calendar.DAY_OF_YEAR),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false,
                    (view1, hourOfDay, minute) -> {

                        Calendar mCalendar = Calendar.getInstance();

                        // The break start keeps the day the picker opened on, not necessarily the
                        // presenter's day.
                        mCalendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
                        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mCalendar.set(Calendar.MINUTE, minute);

                        // A time earlier than now is ignored silently, and one after the shift end
                        // shows a toast. The end check runs before rounding, so with a 17:00 end a
                        // pick of 16:55 passes and rounds up to 17:00.
                        if (System.currentTimeMillis() <= mCalendar.getTimeInMillis()) {
                            if (mCalendar.getTimeInMillis() / 1000 > presenter.getTodayTo()) {
                                Toast.makeText(getContext(), "Break time must start before your shift ends.", Toast.LENGTH_SHORT).show();
                            } else {
                                int setMod = minute % 15;
                                mCalendar.add(Calendar.MINUTE, setMod > 0 ? 15 - setMod : 0);
                                long newTime = mCalendar.getTimeInMillis();
                                presenter.setTodayBreakFrom(newTime / 1000);
                                todayBreakFromEditText.setText(DateUtil.parseTime(newTime, false, null));
                                checkFormComplete();
                            }
                        }

                    });

            dialogFragment.setAllowPastTime(isEdit ? false : (isToday ? true : false));
            dialogFragment.show(getFragmentManager(), "tag_time_picker_fragment");
        });

        // The break-end picker opens at the stored break start and uses that start's day for the
        // result.
        todayBreakToEditText.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(presenter.getTodayBreakFrom() * 1000);

            TimePickerDialogFragment dialogFragment = TimePickerDialogFragment.newInstance(calendar.get(Calendar.DAY_OF_YEAR),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false,
                    (view1, hourOfDay, minute) -> {
                        Calendar mCalendar = Calendar.getInstance();

                        mCalendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
                        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mCalendar.set(Calendar.MINUTE, minute);

                        long newTime = mCalendar.getTimeInMillis();
                        // Break ends earlier than now, not after the break start, or later than the
                        // shift end are refused with a toast; only accepted values are rounded up
                        // to the quarter hour.
                        if (System.currentTimeMillis() > newTime || newTime / 1000 <= presenter.getTodayBreakFrom()) {
                            Toast.makeText(getContext(), "Break time must end after your break starts.", Toast.LENGTH_SHORT).show();
                        } else if (newTime / 1000 > presenter.getTodayTo()) {
                            Toast.makeText(getContext(), "Break time must end before your shift ends.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Rounding runs only after both checks, so 16:50 with a 17:00 shift
                            // end is stored as 17:00.
                            int setMod = minute % 15;
                            mCalendar.add(Calendar.MINUTE, setMod > 0 ? 15 - setMod : 0);
                            newTime = mCalendar.getTimeInMillis();
                            presenter.setTodayBreakTo(newTime / 1000);
                            todayBreakToEditText.setText(DateUtil.parseTime(newTime, false, null));
                            checkFormComplete();
                        }
                    });

            dialogFragment.setAllowPastTime(isEdit ? false : (isToday ? true : false));
            dialogFragment.show(getFragmentManager(), "tag_time_picker_fragment");
        });
    }

    /**
     * Only the start and end decide completeness; a break is optional and never blocks the
     * floating button.
     */
    @Override
    public boolean checkFormComplete() {
        boolean enabled = presenter.getTodayTo() != 0 && presenter.getTodayFrom() != 0;
        floatingActionButton.setEnabled(enabled);
        return enabled;
    }

    @Override
    public void showSnackBar(String msg) {
        // The snackbar is anchored to the floating button, so it appears inside this full-screen
        // dialog.
        Snackbar.make(floatingActionButton, msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Closes the dialog once the presenter reports success, which also triggers any registered
     * dismiss listener.
     */
    @Override
    public void onAvailabilitySet() {
        dismiss();
    }

    @Override
    public void showProgress(boolean show) {
        // The null check covers calls that arrive after onDestroyView, when unbinding has cleared
        // the bound views.
        int visibility = show ? View.VISIBLE : View.GONE;
        if (progressLayout != null) {
            progressLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Builds the Dagger component from the application module plus an AvailabilityModule given
     * this view, which fills presenter. It must run before any presenter call.
     */
    @Override
    public void inject() {
        DaggerAvailabilityComponent.builder()
                .applicationModule(getMelroRoApplication().appModule)
                .availabilityModule(new AvailabilityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }
}
