/*
 * Drives a form for choosing a gift-card pickup time and ordering cards, acting as the View half
 * of the reorder contract. Once injection supplies the presenter, the layout is bound, and the
 * form and order button stay hidden until non-null incentive info arrives. A signed-in session
 * user gets a tappable date field that chains a weekday date dialog into a time dialog, both
 * sharing one Calendar. A valid choice goes to the presenter as a one-hour window in Unix seconds
 * and enables the button, whose tap asks the presenter to order; success shows a message and
 * closes the activity two seconds later.
 */
package com.melroro.android.ordercards;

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
import com.melroro.library.util.RestaurantUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class PickupReorderFragment extends BaseFragment implements
        FragmentCompat.OnRequestPermissionsResultCallback,
        WaiterCardsReorderContract.View {

    /**
     * Returned by getFragmentTag as this fragment's tag.
     */
    public static final String TAG_FRAGMENT = "tag_cards_order_pickup_fragment";

    /**
     * Holds the bindings made in onCreateView; once released in onDestroyView the bound view
     * fields are null.
     */
    private Unbinder unbinder;

    @BindView(R.id.reorder_cards_form_container)
    View formContainer;

    @BindView(R.id.reorder_cards_from_et)
    EditText fromEditText;

    /**
     * Set by inject(); the module is built around this fragment, so the presenter reports back
     * through the View methods below.
     */
    @Inject
    WaiterCardsReorderContract.Presenter presenter;



    @BindView(R.id.waiter_cards_reorder_fab)
    Button mFab;


    @BindView(R.id.layout_progress)
    View progressLayout;

    @BindView(R.id.activity_waiter_reorder_toolbar)
    Toolbar toolbar;

    // Minimum time in milliseconds between now and the pickup (24h)
    public static final int MIN_WAIT_TIME = 86400000;

    public static PickupReorderFragment newInstance() {
        return new PickupReorderFragment();
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void inject() {
        // Builds the component from the application module and a module wrapping this fragment,
        // then fills the @Inject fields; presenter stays null until this has run, and onCreateView
        // already calls it.
        DaggerWaiterCardsReorderComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .waiterCardsReorderModule(new WaiterCardsReorderModule(this))
                .build()
                .inject(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_waiter_cards_pickup_reorder, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Form and button start hidden and only setGuestIncentiveInfo with non-null info reveals
        // them, so without that info the screen shows just the toolbar and progress.
        formContainer.setVisibility(View.INVISIBLE);
        mFab.setVisibility(View.INVISIBLE);

        // Lets the presenter recover its state; the bundle is null on a first creation.
        presenter.onRestoreInstanceState(savedInstanceState);
        ArrayAdapter<CharSequence> states_adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.us_states, R.layout.spinner_item);
        states_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        // The toolbar's navigation icon acts like the system back key.
        toolbar.setNavigationOnClickListener((view) -> getActivity().onBackPressed());

        return v;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no session user, neither the date field nor the order button gets a click listener,
        // so nothing can be ordered from this screen.
        SessionUser user = SessionManager.getSessionUser();
        if (user != null) {
            setCardInformation(user);
            mFab.setOnClickListener(view1 -> {
                presenter.orderCards();
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden after the order request is started, using the button's
                // window token.
                imm.hideSoftInputFromWindow(mFab.getWindowToken(), 0);
            });
        }
    }

    @Override
    public void setGuestIncentiveInfo(PaymentsApi.GuestIncentiveInfo incentiveInfo) {
        // A null argument leaves the form and button hidden.
        if (incentiveInfo != null) {
            IncentivesUtil.getReferralIncentiveAmount();
            formContainer.setVisibility(View.VISIBLE);
            mFab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setCardInformation(SessionUser user) {
        // The date field is wired only when at least one restaurant is loaded and the first entry
        // is non-null. A null first entry opens the restaurant pairing dialog instead, and an
        // uninitialized or empty list shows a generic error and closes the activity.
        if (RestaurantUtil.isInitialized() && !RestaurantUtil.getInstance().isEmpty()) {
            Restaurant restaurant = RestaurantUtil.getInstance().get(0);
            if (restaurant != null) {
                fromEditText.setOnClickListener(view -> {
                    // A new Calendar per tap is shared by both dialogs: it starts at now, moves to
                    // the preselected day, then takes the picked date and the picked time.
                    // currentTimeMillis keeps the tap moment for the 24-hour check.
                    Calendar calendar = Calendar.getInstance();
                    long currentTimeMillis = calendar.getTimeInMillis();
                    int dow = calendar.get(Calendar.DAY_OF_WEEK);
                    // Skips to a weekday for the preselected date. Friday gives offset 2, so +3
                    // days lands on Monday. Saturday gives offset 1 and Sunday offset 0, so both
                    // land on Monday. Monday to Thursday move to the next day.
                    int offset = (dow == Calendar.FRIDAY ? 2 : dow == Calendar.SATURDAY ? 1 : 0);
                    calendar.add(Calendar.DAY_OF_YEAR, offset + 1);
                    CalendarDatePickerDialogFragment calFragment = new CalendarDatePickerDialogFragment()
                            .setOnDateSetListener((dialog, year, monthOfYear, dayOfMonth) -> {
                        // Only year, month and day are replaced, so hour, minute and second still
                        // come from the tap until the time dialog overwrites hour and minute.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        int day = calendar.get(Calendar.DAY_OF_WEEK);
                        // A weekend date is refused with the dialog left open, so another date can
                        // be chosen.
                        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                            Toast.makeText(getContext(), "Gift cards pickup is only Monday - Friday",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            // Suggested start hour for the time dialog, taken from the tap time.
                            int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                            RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                                    .setOnTimeSetListener((ViewGroup, hourOfDay, minute) -> {
                                        // Hours 9 through 16 are accepted, so any minute up to
                                        // 16:59 passes.
                                        if (hourOfDay >= 9 && hourOfDay <= 16) {
                                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                            calendar.set(Calendar.MINUTE, minute);
                                            long selectedTimeMillis = calendar.getTimeInMillis();
                                            // Measured from the tap moment. Example: tapping on a
                                            // Tuesday at 10:00:30 and choosing Wednesday 09:30
                                            // gives 23.5 h, below 86400000 ms, and is refused.
                                            // Choosing Wednesday 10:00 keeps the 30 seconds and
                                            // gives exactly 24 h, which is accepted.
                                            long diff = selectedTimeMillis - currentTimeMillis;
                                            if (diff < MIN_WAIT_TIME) {
                                                Toast.makeText(getContext(), "Minimum 24h before picking up " +
                                                        "the cards needed", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Milliseconds become Unix seconds, and the end is
                                                // 3600 s later, a one-hour window; a selection at
                                                // 5000000 ms gives start 5000 and end 8600.
                                                presenter.setStartWindowUnix(selectedTimeMillis / 1000);
                                                presenter.setEndWindowUnix(selectedTimeMillis / 1000 + 3600);
                                                setCalendarEditText(fromEditText, calendar);
                                                ViewGroup.dismiss();
                                                // The field now holds text, so this check enables
                                                // the order button.
                                                isFormCompleted();
                                            }
                                        } else {
                                            Toast.makeText(getContext(), "Gift cards pickup is only from " +
                                                    "9 AM - 4 PM", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            // From 16:00 on, the dialog opens at 9 with the tap's minute; earlier
                            // hours, even those before 9, are kept.
                            if (startHour >= 16) /* 4PM */ {
                                startHour = 9; /* 9AM */
                            }
                            rtpd.setStartTime(startHour, calendar.get(Calendar.MINUTE))
                                    .setDoneText("Done")
                                    .setCancelText("Cancel")
                                    .show(getChildFragmentManager(), "time_cal_tag_fragment");
                        }
                    });
                    // The date dialog opens on the advanced day and its range starts there with no
                    // upper bound, so earlier days cannot be picked.
                    calFragment.setPreselectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH))
                            .setDateRange(new MonthAdapter.CalendarDay(calendar.getTimeInMillis()), null)
                            .setDoneText("Done")
                            .setCancelText("Cancel")
                            .show(getChildFragmentManager(), "day_cal_tag_fragment");
                });
            } else {
                RestaurantPairingDialog.newInstance(false)
                        .show(getFragmentManager(), "rest_picker_tag");
            }
        } else {
            Toast.makeText(getContext(), R.string.msg_generic_error, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    void setCalendarEditText(EditText editText, Calendar calendar) {
        // Locale.US keeps English month names and AM/PM markers whatever the device locale; the
        // hour uses a 12-hour clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, hh:mm aa", Locale.US);
        editText.setText(simpleDateFormat.format(calendar.getTime()));
    }

    boolean isFormCompleted() {
        // The order button is enabled only while the date field holds text, and that state is
        // returned; this runs on resume and after each accepted time.
        boolean from = fromEditText.length() != 0;
        mFab.setEnabled(from);
        return from;
    }

    @Override
    public void onResume() {
        super.onResume();
        isFormCompleted();
    }

    @Override
    public void onDestroyView() {
        // unbinder is set only once onCreateView has bound the views, so the check skips unbinding
        // when no binding was made.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Exposes the lifecycle event stream from lifecycle() as the View contract requires.
        return lifecycle();
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(mFab, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onCardsOrdered() {
        // Disabling the button first stops a second order during the two-second delay.
        mFab.setEnabled(false);
        showMessage("We'll text you to coordinate! See you soon.");
        mFab.postDelayed(() -> {
            FragmentActivity activity = getActivity();
            // After 2000 ms the activity is finished only if the fragment is still attached and
            // the activity is not already finishing.
            if(activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }, 2000);
    }

    @Override
    public void showProgress(boolean show) {
        // GONE rather than INVISIBLE, so the hidden progress layout takes no space.
        int visibility = show ? View.VISIBLE : View.GONE;
        progressLayout.setVisibility(visibility);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtils.Camera.REQUEST_CAMERA_PERMISSION:
                // Only the first result is checked, and an empty array, as when the request is
                // interrupted, counts as a denial. The outcome is recorded under a fixed key
                // before the camera opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", true);
                    MediaSelector.openCamera(this, MediaSelector.CAMERA_INTENT_CODE);
                } else {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", false);
                }
                break;
            case PermissionUtils.Storage.REQUEST_STORAGE_PERMISSION:
                // Same rule as for the camera: the outcome is recorded, and the gallery opens only
                // on a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", true);
                    MediaSelector.openGallery(this, MediaSelector.GALLERY_INTENT_CODE);
                } else {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", false);
                }
                break;
            default:
                break;
        }

    }
}
