/*
 * Shows a full-screen, slide-up dialog where the user picks a day, a time slot and a party size,
 * and reports the choice when the dialog closes. show() packs the starting timestamp and party
 * size into the arguments. onViewCreated reads them back, falling back to now and 2 people, hands
 * them to the injected presenter and builds the three spinners. Each spinner listener writes its
 * choice into the presenter, and the day listener rebuilds the time list when the day changes.
 * onDismiss reads the presenter's timestamp and party size and passes them to the
 * OnDismissListener.
 */
package com.melroro.android.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseDialogFragment;
import com.melroro.android.di.TimeFilterModule;
import com.melroro.android.di.components.DaggerTimeFilterComponent;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class
TimeFilterDialogFragment extends BaseDialogFragment implements TimeFilterDialogContract.View{

  private Unbinder unbinder;

  @BindView(R.id.layout_progress)
  View progressLayout;

  @BindView(R.id.dialog_timepicker_filter_toolbar)
  Toolbar toolbar;

  @BindView(R.id.dialog_timepicker_filter_day_spinner)
  Spinner daySpinner;

  @BindView(R.id.dialog_timepicker_filter_time_spinner)
  Spinner timeSpinner;

  @BindView(R.id.dialog_timepicker_filter_party_spinner)
  Spinner partySpinner;

  @BindView(R.id.dialog_timepicker_filter_fab)
  FloatingActionButton fab;

  /**
   * Taken from the host activity in onAttach when it implements OnDismissListener, or set through
   * setDismissListener; while it is null, the choice is not reported on dismiss.
   */
  OnDismissListener dismissListener;

  @Inject
  TimeFilterDialogContract.Presenter presenter;

  /**
   * Argument keys: without EXTRA_TIMESTAMP the dialog starts from the current time, and without
   * EXTRA_PARTY_SIZE it starts from 2 people.
   */
  private static final String EXTRA_TIMESTAMP = "extra_timestamp";
  public static final String EXTRA_PARTY_SIZE = "extra_party_size";

  public static final String TAG_FRAGMENT = "timepicker_filter_fragment_tag";

  //CONSTANTS FOR SPINNER
  public static final int HOURS_IN_DAY = 23;
  /**
   * Time slots are 15 minutes apart. The day list holds 7 entries counted from today, or 6 when
   * today is left out. The party list offers 1 to 8.
   */
  public static final int DEFAULT_MIN_INCREMENT = 15;
  public static final int DEFAULT_DAYS_FORWARD = 7;
  public static final int MAX_PARTY_SIZE = 8;

  /**
   * Stores both values as arguments before showing, so they survive the fragment being recreated
   * and are read back in onViewCreated.
   */
  public static TimeFilterDialogFragment show(long timestamp, int partySize, FragmentManager fm) {
    final TimeFilterDialogFragment f = new TimeFilterDialogFragment();
    final Bundle args = new Bundle();

    args.putLong(EXTRA_TIMESTAMP, timestamp);
    args.putInt(EXTRA_PARTY_SIZE, partySize);

    f.setArguments(args);

    f.show(fm, TAG_FRAGMENT);
    return f;
  }

  /**
   * Without arguments the dialog starts at the current time with a party of 2.
   */
  public static TimeFilterDialogFragment show(FragmentManager fm) {
    final TimeFilterDialogFragment f = new TimeFilterDialogFragment();
    f.show(fm, TAG_FRAGMENT);
    return f;
  }

  @Override
  public int getTheme() {
    return R.style.AppTheme_SlideUpDialog;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Stretches the dialog window to the full screen and clears its background, so only the
    // inflated layout is drawn; the dialog and its window exist by onStart.
    Window window = getDialog().getWindow();
    window.setLayout(MATCH_PARENT, MATCH_PARENT);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if(activity instanceof OnDismissListener) {
      this.dismissListener = (OnDismissListener) activity;
    } else {
      Timber.e("Parent activity forgot to implement OnDismissListener?");
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.dialog_timepicker_filter, container, false);
    // The unbinder is kept so onDestroyView can clear the bound view fields.
    unbinder = ButterKnife.bind(this, v);
    return v;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if(dismissListener != null) {
      // These values already hold every spinner change, since each listener writes straight into
      // the presenter.
      long requestTimestamp = presenter.getRequestTimestamp();
      int partySize = presenter.getPartySize();
      dismissListener.onTimeFilterDialogDismissed(requestTimestamp, partySize);
    }
  }

  public void setDismissListener(OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Both the toolbar's navigation icon and the fab only dismiss; the result is sent from
    // onDismiss either way.
    toolbar.setNavigationOnClickListener(v -> dismiss());
    fab.setOnClickListener(v -> dismiss());

    // Starts from now and moves to the passed timestamp when one is given; a timestamp on Friday
    // at 19:30, for example, makes the spinners preselect Friday and 07:30 PM.
    Calendar calendar = Calendar.getInstance();
    Bundle args = getArguments();
    if(args != null && args.containsKey(EXTRA_TIMESTAMP)) {
      calendar.setTimeInMillis(args.getLong(EXTRA_TIMESTAMP));
    }
    // The presenter must hold the calendar before the spinners are built, because their listeners
    // call its setters. With TimeFilterDialogPresenterImpl the reference is kept, so those setters
    // change this same calendar, and the spinners compare against it.
    presenter.setCalendar(calendar);

    int partySize = 2;
    if(args != null && args.containsKey(EXTRA_PARTY_SIZE)) {
      partySize = args.getInt(EXTRA_PARTY_SIZE);
    }

    presenter.setPartySize(partySize);
    initializeSpinners(calendar, partySize);
  }

  public void showProgress(boolean show) {
    int progressShow = show ? View.VISIBLE : View.GONE;
    progressLayout.setVisibility(progressShow);
  }

  @Override
  public void onDestroyView() {
    // The unbinder is null if the view was never created; unbinding before super keeps the fields
    // from outliving the view.
    if(unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroyView();
  }

  @Override
  public void inject() {
    // Builds the component with this fragment as the view and fills the presenter field; presenter
    // stays null until this has run.
    DaggerTimeFilterComponent.builder()
        .applicationModule(MelroRoApplication.appModule)
        .timeFilterModule(new TimeFilterModule(this))
        .build()
        .inject(this);
  }

  @Override
  public Observable<FragmentEvent> getLifecycle() {
    return lifecycle();
  }

  @Override
  public void initializeSpinners(Calendar calendar, int partySize) {
    // One pixel height shared by the three dropdown popups below.
    int dimensionPopup = getContext().getResources()
        .getDimensionPixelSize(R.dimen.dimen_spinner_popup);
    //DAY SPINNER
    List<String> dayArray = new ArrayList<>();
    ArrayAdapter<String> dayAdapter = new ArrayAdapter<>(getContext(),
        R.layout.spinner_item,
        android.R.id.text1,
        dayArray);

    int initialDay = 0;
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

    // currCalendar walks forward from today: the first pass adds 0 days and each later pass adds
    // 1, which covers today and the next six days.
    Calendar currCalendar = Calendar.getInstance();
    int currHour = currCalendar.get(Calendar.HOUR_OF_DAY);
    for (int i = 0; i < DEFAULT_DAYS_FORWARD; i++) {
      int day = i == 0 ? 0 : 1;
      currCalendar.add(Calendar.DAY_OF_YEAR, day);

      // The index is taken before the day is added, so it is the position that day will get; when
      // today is left out, tomorrow gets index 0.
      if (currCalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
        initialDay = dayArray.size();
      }

      // today is left out once its last hour has started
      if(!(i == 0 && currHour >= HOURS_IN_DAY)){
        if (i == 0) {
          dayArray.add("Today");
        } else if (i == 1) {
          dayArray.add("Tomorrow");
        } else {
          dayArray.add(dayFormat.format(currCalendar.getTime()));
        }
      }
    }

    daySpinner.setAdapter(dayAdapter);
    daySpinner.setSelection(initialDay);
    daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Calendar cal = Calendar.getInstance();
        // Turns the position back into a day offset. With all 7 days, position 0 is today (offset
        // 0). Once today is left out the list has 6 items, so position 0 means 7 - 6 = 1, which is
        // tomorrow.
        int addDays = position + (DEFAULT_DAYS_FORWARD - parent.getCount());
        cal.add(Calendar.DAY_OF_YEAR, addDays);
        // The first selection, made at layout, is the day the calendar already holds.
        boolean dayChanged = cal.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR);

        // The day is set before the hour and minute, so the time below applies to the chosen day.
        presenter.setDayOfYear(cal.get(Calendar.DAY_OF_YEAR));

        // Later days default to 11:00 and today to its next slot. On a new day the time spinner
        // is then rebuilt for that day and shows the presenter's time.
        if(addDays > 0){
          presenter.setHourOfDay(11);
          presenter.setMinute(0);
        } else{
          // For today the time becomes the next slot. Before 12:00 it becomes 12:00, from 13:00 to
          // 18:59 it becomes 19:00, from 19:00 to 22:59 it moves one hour later, and from 23:00 it
          // becomes noon of the next day. At 15:20, for example, the presenter gets 19:00; during
          // hour 12 no branch matches and the current hour and minute are kept.
          int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
          if(hourOfDay < 12){
            cal.set(Calendar.HOUR_OF_DAY, 12);
            cal.set(Calendar.MINUTE, 0);
          }else if(hourOfDay >= 13 && hourOfDay < 19){
            cal.set(Calendar.HOUR_OF_DAY, 19);
            cal.set(Calendar.MINUTE, 0);
          }else if(hourOfDay >= 19 && hourOfDay < 23){
            cal.add(Calendar.HOUR_OF_DAY, 1);
          }else if(hourOfDay >= 23){
            cal.add(Calendar.DAY_OF_YEAR, 1);
            cal.set(Calendar.HOUR_OF_DAY, 12);
            cal.set(Calendar.MINUTE, 0);
          }
          presenter.setHourOfDay(cal.get(Calendar.HOUR_OF_DAY));
          presenter.setMinute(cal.get(Calendar.MINUTE));
        }
        // Rebuilding only on a real change keeps the first call, made at layout, from replacing
        // the time list and its preselected entry.
        if (dayChanged) {
          initializeTimeSpinner(calendar);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    try {
      // Sets the dropdown height through the Spinner's private mPopup field. Where that field is
      // missing, inaccessible or not a ListPopupWindow, the error is ignored and the default
      // height stays.
      Field popup = Spinner.class.getDeclaredField("mPopup");
      popup.setAccessible(true);
      ListPopupWindow spinnerPopup = (ListPopupWindow) popup.get(daySpinner);
      spinnerPopup.setHeight(dimensionPopup);
    } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
    }

    // The day listener calls this builder again whenever the day changes.
    initializeTimeSpinner(calendar);

    // Same popup height as the day spinner, with the same errors ignored.
    try {
      Field popup = Spinner.class.getDeclaredField("mPopup");
      popup.setAccessible(true);
      ListPopupWindow spinnerPopup = (ListPopupWindow) popup.get(timeSpinner);
      spinnerPopup.setHeight(dimensionPopup);
    } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
    }

    //PARTY SPINNER
    List<String> partyArray= new ArrayList<>();
    ArrayAdapter<String> partyAdapter = new ArrayAdapter<>(getContext(),
        R.layout.spinner_item,
        android.R.id.text1,
        partyArray);

    // Entries are one-based: index 0 reads 1 Person and index i reads i + 1 People, up to 8.
    for(int i = 0; i < MAX_PARTY_SIZE; i++) {
      if (i == 0) {
        partyArray.add("1 Person");
      } else {
        partyArray.add(i + 1 + " People");
      }
    }

    partySpinner.setAdapter(partyAdapter);
    // Maps the party size to its index, so 2 becomes position 1; the size must lie between 1 and 8
    // to have an entry.
    partySpinner.setSelection(partySize - 1);
    partySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Reverses the mapping above: position 3 stores a party of 4.
        presenter.setPartySize(position + 1);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    try {
      Field popup = Spinner.class.getDeclaredField("mPopup");
      popup.setAccessible(true);
      ListPopupWindow spinnerPopup = (ListPopupWindow) popup.get(partySpinner);
      spinnerPopup.setHeight(dimensionPopup);
    } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
    }
  }

  /**
   * Fills the time spinner with 15-minute slots for the day in calendar and preselects the slot
   * that matches its hour and minute. For another day, or for today before 10:00, the list starts
   * at 10:00; otherwise it starts from the current time rounded up. Slots are added until one
   * lands in hour 23, so a list from 10:00 ends at 11:00 PM with 53 entries, and today from 23:00
   * on gets an empty list.
   */
  public void initializeTimeSpinner(Calendar calendar){
    List<String> timeArray = new ArrayList<>();
    ArrayAdapter<String> timeAdapter = new ArrayAdapter<>(getContext(),
        R.layout.spinner_item,
        android.R.id.text1,
        timeArray);

    int initialTime = 0;
    // The same format parses the chosen entry back in the listener, so the labels and the parse
    // have to stay in step.
    SimpleDateFormat dayFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());

    Calendar timeCalendar = Calendar.getInstance();
    if(calendar.get(Calendar.DAY_OF_YEAR) != timeCalendar.get(Calendar.DAY_OF_YEAR)
        || timeCalendar.get(Calendar.HOUR_OF_DAY) < 10){
      timeCalendar.set(Calendar.HOUR_OF_DAY, 10);
      timeCalendar.set(Calendar.MINUTE, 0);
    }

    int currHour = timeCalendar.get(Calendar.HOUR_OF_DAY);
    int currMin = timeCalendar.get(Calendar.MINUTE);
    int i = 0;
    while(currHour != HOURS_IN_DAY){
      if(i == 0) {
        // round the first entry up to the next full increment
        currMin = timeCalendar.get(Calendar.MINUTE);
        // At 14:07, for example, diff is 7 and 8 minutes are added, which gives 02:15 PM; at 14:30
        // nothing is added.
        int diff = currMin % DEFAULT_MIN_INCREMENT;
        int curr = diff > 0 ? DEFAULT_MIN_INCREMENT - diff : 0;
        timeCalendar.add(Calendar.MINUTE, curr);
        timeArray.add(dayFormat.format(timeCalendar.getTime()));
      }else{
        timeCalendar.add(Calendar.MINUTE, DEFAULT_MIN_INCREMENT);
        timeArray.add(dayFormat.format(timeCalendar.getTime()));

        // Only later entries are compared, so when nothing matches, or only the first entry
        // matches, the selection stays at index 0.
        if(timeCalendar.get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)
            && timeCalendar.get(Calendar.MINUTE) == calendar.get(Calendar.MINUTE)){
          initialTime = i;
        }

        currHour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        currMin = timeCalendar.get(Calendar.MINUTE);
      }
      i++;
    }

    timeSpinner.setAdapter(timeAdapter);
    timeSpinner.setSelection(initialTime);
    timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String timeString = (String) adapterView.getItemAtPosition(position);
        try {
          // The parsed value carries no day of its own; only its hour and minute are read, so
          // 07:30 PM gives 19 and 30.
          Date date = dayFormat.parse(timeString);
          Calendar cal = Calendar.getInstance();
          cal.setTime(date);
          int hour = cal.get(Calendar.HOUR_OF_DAY);
          int min = cal.get(Calendar.MINUTE);
          presenter.setHourOfDay(hour);
          presenter.setMinute(min);
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  /**
   * Receives the final timestamp and party size on any dismissal of the dialog.
   */
  public interface OnDismissListener {

    void onTimeFilterDialogDismissed(long requestTimestamp, int partySize);

  }
}
