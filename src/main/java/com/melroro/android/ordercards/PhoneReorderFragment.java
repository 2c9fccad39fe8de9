/*
 * Shows a form where a user picks a weekday pickup slot and sees their phone number split into
 * country code and number, then asks the presenter to place a cards order. inject() builds the
 * Dagger component that supplies the presenter with this fragment as its view. onCreateView binds
 * the views and hides the form and button until setGuestIncentiveInfo receives non-null info, and
 * onViewCreated fills the fields and wires the button. The date picker and then the time picker
 * write a one-hour call window into the presenter. onCardsOrdered shows a confirmation and
 * finishes the activity two seconds later.
 */
package com.melroro.android.ordercards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.WaiterCardsReorderModule;
import com.melroro.android.di.components.DaggerWaiterCardsReorderComponent;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.MediaSelector;
import com.melroro.library.util.PermissionUtils;
import com.melroro.library.util.PhoneUtils;
import com.melroro.library.util.RestaurantUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class PhoneReorderFragment extends BaseFragment implements FragmentCompat.OnRequestPermissionsResultCallback, WaiterCardsReorderContract.View {

    public static final String TAG_FRAGMENT = "tag_cards_order_phone_fragment";
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms, i.e. 24 hours, compared against the gap between the
     * chosen slot and the moment the date field was tapped.
     */
    public static final int MIN_WAIT_TIME = 1000 * 60 * 60 * 24;

    /**
     * Filled by inject(); onCreateView and the later callbacks dereference it, so injection must
     * have run before the view is created.
     */
    @Inject
    WaiterCardsReorderContract.Presenter presenter;

    private Unbinder unbinder;

    @BindView(R.id.reorder_cards_form_container)
    View formContainer;

    @BindView(R.id.reorder_cards_from_et)
    EditText fromEditText;

    @BindView(R.id.reorder_cards_cc_et)
    EditText ccEditText;

    @BindView(R.id.reorder_cards_number_et)
    EditText numberEditText;

    @BindView(R.id.waiter_cards_reorder_fab)
    Button mFab;

    @BindView(R.id.layout_progress)
    View progressLayout;

    @BindView(R.id.activity_waiter_reorder_toolbar)
    Toolbar toolbar;

    public PhoneReorderFragment() {
    }

    public static PhoneReorderFragment newInstance() {
        PhoneReorderFragment fragment = new PhoneReorderFragment();
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void inject() {
        // The module is constructed with this fragment, which is how the injected presenter gets
        // this instance as its view.
        DaggerWaiterCardsReorderComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .waiterCardsReorderModule(new WaiterCardsReorderModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_waiter_cards_phone_reorder, container, false);
        // Binding has to come before any bound field is touched below; the returned unbinder is
        // kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, v);

        // Both stay invisible until setGuestIncentiveInfo gets non-null info, so the form cannot
        // be used before the presenter has answered.
        formContainer.setVisibility(View.INVISIBLE);
        mFab.setVisibility(View.INVISIBLE);

        presenter.onRestoreInstanceState(savedInstanceState);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(getContext(), R.array.us_states, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        // The toolbar's navigation icon hands off to the activity's normal back handling.
        toolbar.setNavigationOnClickListener((view) -> getActivity().onBackPressed());
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no session user the button gets no click listener and the fields stay empty, so
        // nothing can be ordered.
        SessionUser user = SessionManager.getSessionUser();
        if (user != null) {
            setCardInformation(user);

            mFab.setOnClickListener(v -> {
                presenter.orderCards();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the button's window token after the order has
                // been handed to the presenter.
                imm.hideSoftInputFromWindow(mFab.getWindowToken(), 0);
            });
        }
    }

    @Override
    public void setGuestIncentiveInfo(PaymentsApi.GuestIncentiveInfo incentiveInfo) {
        // Null info leaves the form and button hidden.
        if (incentiveInfo != null) {
            IncentivesUtil.getReferralIncentiveAmount();

            formContainer.setVisibility(View.VISIBLE);
            mFab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires RestaurantUtil to be initialized and non-empty; otherwise it shows a generic error
     * and finishes the activity. The first restaurant only decides whether the date field becomes
     * clickable or the pairing dialog is shown. The phone fields are filled whenever
     * SessionManager is initialized.
     */
    public void setCardInformation(SessionUser user){
        if (RestaurantUtil.isInitialized() && RestaurantUtil.getInstance().isEmpty() == false) {
            Restaurant r = RestaurantUtil.getInstance().get(0);
            if (r != null) {
                fromEditText.setOnClickListener(v -> {

                    Calendar cal = Calendar.getInstance();
                    // Captured before cal is moved ahead, so it stays the baseline for the 24-hour
                    // check however long the pickers stay open.
                    long currentTimeMillis = cal.getTimeInMillis();

                    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    // The calendar moves ahead by 1 day, or by 3 days if today is Friday and 2
                    // if Saturday, so Friday and both weekend days land on Monday.
                    cal.add(Calendar.DAY_OF_YEAR, 1 + (dayOfWeek == Calendar.FRIDAY ? 2 : dayOfWeek == Calendar.SATURDAY ? 1 : 0));
                    // Preselection and the start of the range both come from the already advanced
                    // cal, so days before it cannot be picked; no end date is given.
                    CalendarDatePickerDialogFragment calFragment = new CalendarDatePickerDialogFragment()
                            .setOnDateSetListener((dialog, year, monthOfYear, dayOfMonth) -> {
                                // The same cal instance is shared by both picker callbacks; until
                                // the time picker runs it keeps the hour, minute and seconds of
                                // the tap.
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, monthOfYear);
                                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                int day = cal.get(Calendar.DAY_OF_WEEK);
                                // A weekend pick only shows a toast and leaves the date dialog
                                // open, so the user can choose again.
                                if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                                    Toast.makeText(getContext(), "Gift cards pickup is only Monday - Friday", Toast.LENGTH_SHORT).show();
                                } else {
                                    dialog.dismiss();
                                    // This still reads the tap-time hour, because the time picker
                                    // has not set one yet.
                                    int currHour = cal.get(Calendar.HOUR_OF_DAY);
                                    // The picker starts at the tap-time hour and minute, except
                                    // that an hour of 16 or later starts it at 9.
                                    RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                                            .setOnTimeSetListener((timeDialog, hourOfDay, minute) -> {

                                                // Hours 9 to 16 inclusive are accepted, so 16:45
                                                // passes and 17:00 is rejected; a rejected time
                                                // leaves the time dialog open.
                                                if (hourOfDay >= 9 && hourOfDay <= 16) {
                                                    cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                                    cal.set(Calendar.MINUTE, minute);

                                                    long selectedTimeMillis = cal.getTimeInMillis();
                                                    // Worked case: tapped Monday 10:00, picking Tuesday
                                                    // 09:30 gives 23.5 h and is rejected, while Tuesday
                                                    // 10:00 gives exactly 86,400,000 ms, which is not
                                                    // less than the minimum, so it passes.
                                                    if (selectedTimeMillis - currentTimeMillis < MIN_WAIT_TIME) {
                                                        Toast.makeText(getContext(), "Minimum 24h before picking up the cards needed", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // Converted to Unix seconds, with the end one hour
                                                        // (3600 s) later: a slot at 1,000,000,000,000 ms
                                                        // gives 1,000,000,000 to 1,000,003,600.
                                                        presenter.setCallStartWindowUnix(selectedTimeMillis / 1000);
                                                        presenter.setCallEndWindowUnix((selectedTimeMillis / 1000) + 3600);
                                                        setCalendarEditText(fromEditText, cal);
                                                        timeDialog.dismiss();
                                                        // The date field now has text, so this enables the
                                                        // order button.
                                                        isFormCompleted();
                                                    }
                                                } else {
                                                    Toast.makeText(getContext(), "Gift cards pickup is only from 9 AM - 4 PM", Toast.LENGTH_SHORT).show();
                                                }
                                            })
                                            .setStartTime(currHour >= 16 ? 9 : currHour, cal.get(Calendar.MINUTE))
                                            .setDoneText("Done")
                                            .setCancelText("Cancel");
                                    rtpd.show(getChildFragmentManager(), "time_cal_tag_fragment");
                                }
                            })
                            .setPreselectedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                            .setDateRange(new MonthAdapter.CalendarDay(cal.getTimeInMillis()), null)
                            .setDoneText("Done")
                            .setCancelText("Cancel");

                    // Both dialogs go through the child fragment manager, so they belong to this
                    // fragment.
                    calFragment.show(getChildFragmentManager(), "day_cal_tag_fragment");
                });
            } else {
                // No restaurant at index 0 means the date field gets no listener and the user is
                // offered restaurant pairing instead.
                RestaurantPairingDialog.newInstance(false).show(getFragmentManager(), "rest_picker_tag");
            }
            if (SessionManager.isInitialized()) {
                SessionUser sessionUser = SessionManager.getSessionUser();
                // The stored phone number is split by PhoneUtils into its country-code part and
                // its remaining digits.
                String ccString = PhoneUtils.getCountryCode(sessionUser.phoneNumber);
                String numberString = PhoneUtils.getNumber(sessionUser.phoneNumber);

                ccEditText.setText(ccString);
                numberEditText.setText(numberString);
            }
        } else {
            Toast.makeText(getContext(), R.string.msg_generic_error, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    void setCalendarEditText(EditText editText, Calendar cal) {
        // Gives a short month name, a two-digit day and a 12-hour time with an AM/PM marker,
        // always in US English.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, hh:mm aa", Locale.US);
        editText.setText(sdf.format(cal.getTime()));
    }

    boolean isFormCompleted(){
        // Only the date field counts; the country code and number fields are not checked.
        boolean formCompleted = !(fromEditText.length() == 0);
        mFab.setEnabled(formCompleted);
        return formCompleted;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the button stays disabled until a slot has been written into
        // the date field.
        isFormCompleted();
    }

    /**
     * Always unbind when the View is detached
     */
    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran for this instance.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Expose lifecycle to presenter
     */
    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    @Override
    public void showMessage(String message) {
        // The snackbar is anchored on the button, so it needs the bound views to still be present.
        Snackbar.make(mFab, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onCardsOrdered() {
        // Disabling the button blocks a second order during the two seconds before the activity
        // closes.
        mFab.setEnabled(false);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE MMMM dd 'at' hh:mm aa", Locale.US);
        // The presenter's start window is held in seconds, so it is multiplied back to
        // milliseconds for Date.
        String msg = "We'll call you on " + sdf.format(new Date(presenter.getCallStartWindowUnix() * 1000));
        showMessage(msg);
        mFab.postDelayed(() -> {
            FragmentActivity activity = getActivity();
            // After the delay the fragment may already be detached, giving a null activity, or the
            // activity may already be closing.
            if (activity != null && activity.isFinishing() == false) {
                activity.finish();
            }
        }, 2000);
    }

    @Override
    public void showProgress(boolean show) {
        // GONE rather than INVISIBLE, so the hidden progress layout takes no space in the layout.
        int visibility = show ? View.VISIBLE : View.GONE;
        progressLayout.setVisibility(visibility);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read: a granted storage request opens the gallery and a
        // granted camera request opens the camera. Either outcome is recorded through
        // checkPermChanged. Other request codes are ignored.
        switch (requestCode) {
            case PermissionUtils.Storage.REQUEST_STORAGE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", true);
                    MediaSelector.openGallery(this, MediaSelector.GALLERY_INTENT_CODE);
                } else {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", false);
                }
                break;
            }
            case PermissionUtils.Camera.REQUEST_CAMERA_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", true);
                    MediaSelector.openCamera(this, MediaSelector.CAMERA_INTENT_CODE);
                } else {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", false);
                }
                break;
            }
        }
    }
}
