/*
 * Screen for requesting a table at a restaurant passed in the launching intent: it shows the
 * restaurant header, lets the user pick date, time and party size, and pages through the available
 * waiters. A single shared Calendar holds the chosen date and time; the pickers change it in place
 * and its value is pushed to the injected presenter in whole seconds. The presenter drives the
 * screen back through the view callbacks (progress, waiters fetched, no waiters, table requested).
 * Each waiter is shown by a child fragment in a ViewPager, which is told the selected date
 * whenever the page or the date changes. Setup runs in order: injection, view binding plus
 * presenter state restore, then intent-driven setup in onViewCreated.
 */
package com.melroro.android.table;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.TableRequestFragmentModule;
import com.melroro.android.di.components.DaggerTableRequestFragmentComponent;
import com.melroro.android.features.PlacesDetailsContract;
import com.melroro.android.features.PlacesDetailsImpl;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.ui.pickers.TimePickerDialogFragment;
import com.melroro.android.ui.widgets.HorizontalRangeView;
import com.melroro.android.ui.widgets.PageTutorialIndicatorView;
import com.melroro.android.ui.widgets.ProperRatingBar;
import com.melroro.android.util.CuisineCache;
import com.melroro.android.util.RestaurantUtil;
import com.melroro.android.util.customtabs.CustomTabActivityHelper;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.TableSessionUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

/**
 * Acts as the view for both the table request presenter and the places details feature, and
 * listens for time-picker and number-picker changes itself.
 */
public class TableRequestFragment extends BaseFragment implements TimePickerDialog.OnTimeSetListener, NumberPicker.OnValueChangeListener, PlacesDetailsContract.View, TableRequestContract.View {

    public static final String TAG_FRAGMENT = "tag_table_request_fragment";

    /**
     * Key for saved waiter state; this class only defines it.
     */
    public static final String STATE_WAITERS = "saved_state_waiter";
    /**
     * Intent extra keys read from the host activity's intent: the restaurant (required, or the
     * screen closes), an optional preset reservation time in milliseconds, and an optional waiter
     * to preselect.
     */
    public static final String EXTRA_RESTAURANT = "restaurant";
    public static final String EXTRA_TIMESTAMP_MILLIS = "extra_timestamp_millis";
    public static final String EXTRA_SELECTED_WAITER = "extra_selected_waiter";

    @Inject
    TableRequestContract.TableRequestFragmentBasePresenter presenter;

    @BindView(R.id.fragment_table_request_container)
    View container;

    @BindView(R.id.fragment_table_request_toolbar)
    Toolbar toolbar;

    @BindView(R.id.layout_progress)
    View progressLayout;

    @BindView(R.id.fragment_table_request_empty_state)
    View emptyStateView;

    @BindView(R.id.table_request_submit_btn)
    Button mSubmitButton;

    @BindView(R.id.table_request_date_btn)
    Button mDateButton;

    @BindView(R.id.table_request_time_btn)
    Button mTimeButton;

    @BindView(R.id.table_request_number_btn)
    Button mNumberButton;

    @BindView(R.id.layout_table_request_restaurant_iv)
    ImageView mRestCuisineImageView;

    @BindView(R.id.layout_table_request_restaurant_name_tv)
    TextView mRestNameTextView;

    @BindView(R.id.layout_table_request_restaurant_info_tv)
    TextView mRestInfoTextView;

    @BindView(R.id.layout_table_request_restaurant_review_tv)
    TextView mRestReviewTextView;

    @BindView(R.id.layout_table_request_restaurant_rb)
    ProperRatingBar mRestRating;

    @BindView(R.id.layout_table_request_restaurant_yelp_btn)
    ImageButton mRestYelpButton;

    WaiterPagerAdapter waiterPagerAdapter;

    @BindView(R.id.fragment_table_request_viewpager)
    ViewPager viewPager;

    @BindView(R.id.fragment_table_request_viewpager_indicator)
    PageTutorialIndicatorView indicatorView;

    @BindView(R.id.fragment_table_request_waiter_title_tv)
    TextView waiterTitleTextView;

    @BindView(R.id.fragment_table_request_viewpager_range)
    HorizontalRangeView<Integer> viewPagerRange;

    @BindView(R.id.fragment_table_request_waiter_container)
    ViewGroup waiterContainer;

    /**
     * Request code used when starting the phone verification flow for a result.
     */
    public static final int INTENT_CODE_PHONE_VERIFICATION = 121;
    /**
     * Single source of the selected reservation date and time; the submit click, the pickers,
     * onTimeSet and updateWaiterSchedule all read or change this same instance.
     */
    final Calendar calendar = Calendar.getInstance();
    private Unbinder unbinder;
    /**
     * Stays false until setWaiters runs; while false, showProgress also toggles and fades in the
     * main container.
     */
    private boolean initialized = false;
    @Inject
    int dataSource;
    /**
     * Holds the host activity only if it implements OnDateSelectedListener; otherwise stays null.
     */
    OnDateSelectedListener onDateSelectedListener;

    PlacesDetailsImpl placesDetailsFeature;

    /**
     * Date button format, fixed to US style, for example 03/07/24.
     */
    private final SimpleDateFormat mDateSDF = new SimpleDateFormat("MM/dd/yy", Locale.US);
    /**
     * Time button format in the device locale: 12-hour clock with an AM/PM marker, for example
     * 07:45 PM.
     */
    private final SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void inject() {
        // Builds the Dagger component with the shared application module and a fragment module
        // that receives this view; this fills presenter and dataSource, so it has to run before
        // onCreateView uses presenter.
        DaggerTableRequestFragmentComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .tableRequestFragmentModule(new TableRequestFragmentModule(this))
                .build()
                .inject(this);
        // The places feature is created by hand with this fragment as its view, for the Yelp
        // button below.
        placesDetailsFeature = new PlacesDetailsImpl(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is only kept if it implements the interface, so a host without it leaves
        // the listener null.
        if (activity instanceof OnDateSelectedListener) {
            onDateSelectedListener = (OnDateSelectedListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_table_request, container, false);
        // Binding has to happen before the presenter restores state, because restoring may call
        // back into views that are bound here.
        unbinder = ButterKnife.bind(this, v);
        presenter.onRestoreInstanceState(savedInstanceState);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Intent intent = getActivity().getIntent();

        // If we pass a timestamp to use as the timestamp, adjust the calendar instance accordingly
        if (intent.hasExtra(EXTRA_TIMESTAMP_MILLIS)) {
            long timestampMillis = intent.getLongExtra(EXTRA_TIMESTAMP_MILLIS, 0);
            calendar.setTimeInMillis(timestampMillis);
        } else {
            // Round to the nearest 15 minute time
            int mod = calendar.get(Calendar.MINUTE) % 15;
            // Rounds up to the next quarter hour, for example 10:07 gives a mod of 7 and adds 8 to
            // reach 10:15, while 10:30 is kept. Seconds and milliseconds are left as they are.
            calendar.add(Calendar.MINUTE, mod > 0 ? 15 - mod : 0);
        }

        // The presenter works in Unix seconds, so the milliseconds are divided by 1000.
        presenter.setReservationTime(calendar.getTimeInMillis() / 1000L);
        // When a request is already active, the user has to choose between leaving the screen and
        // cancelling that request.
        if(TableSessionUtil.hasActiveRequest()) {
            showExistingRequestDialog();
        }

        // Initialize the toolbar
        initializeToolbar();

        // Initialize UI based on the restaurant
        Restaurant restaurant = getActivity().getIntent().getParcelableExtra(EXTRA_RESTAURANT);
        // Without a restaurant the screen has nothing to show, so the activity is finished.
        if (restaurant != null) {
            presenter.setRestaurant(restaurant);
            setRestaurant(restaurant);
            initializeRanges();
            mSubmitButton.setOnClickListener(v -> {
                // The time is read again at click time because the date and time pickers change
                // calendar directly without telling the presenter.
                presenter.setReservationTime(calendar.getTimeInMillis() / 1000L);
                // Passes the selected waiter page, or -1 when no adapter was ever set because no
                // waiters were shown.
                presenter.requestTable(viewPager.getAdapter() != null ? viewPager.getCurrentItem() : -1);
            });

            mRestYelpButton.setOnClickListener(v -> placesDetailsFeature.getPlacesDetails(restaurant));
        } else {
            // Quit without a restaurant
            getActivity().finish();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the phone prompt comes back after returning from the
        // verification flow if the phone is still unverified.
        checkPhoneValidation();
    }
    public void showExistingRequestDialog(){
        // Negative closes the whole screen; positive keeps it open and asks the presenter to
        // cancel the stored active request.
        new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                .setTitle(getContext().getString(R.string.title_existing_request))
                .setMessage(getContext().getString(R.string.msg_existing_request))
                .setNegativeButton(R.string.btn_negative, (dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                })
                .setPositiveButton(R.string.btn_positive, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.setCancelActiveRequest(true, TableSessionUtil.getActiveRequest());
                })
                .show();
    }
    private void initializeToolbar() {
        // Initialize the toolbar
        Drawable arrowDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp_inset));
        DrawableCompat.setTint(arrowDrawable, Color.WHITE);
        toolbar.setNavigationIcon(arrowDrawable);
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
    }

    @Override
    public void onDestroyView() {
        // Releases the view references bound in onCreateView; unbinder stays null if the view was
        // never created.
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void openRestaurantPlacesWebsite(String url) {
        CustomTabActivityHelper.openCustomTab(getActivity(), url);
    }

    @Override
    public void showProgress(boolean show) {
        // The visibility of the progress layout is only changed while the fragment is attached,
        // not being removed, and the layout is bound.
        int visibility = View.VISIBLE;

        if (progressLayout != null && isAdded() && !isRemoving()) {

            int progressVisibility = (show) ? View.VISIBLE : View.GONE;

            if (!show) {
                // Hiding fades the overlay out over 300 ms, then sets it GONE and restores alpha
                // to 1 so the next show appears fully opaque.
                progressLayout.animate()
                        .setDuration(300L)
                        .alpha(0)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                progressLayout.setVisibility(progressVisibility);
                                progressLayout.setAlpha(1);
                            }
                        })
                        .start();
            } else {
                progressLayout.setVisibility(progressVisibility);
            }

            // Until the first setWaiters call the main container is the inverse of the progress
            // overlay: hidden while loading, then faded in with an overshoot when loading ends.
            if (!initialized) {
                visibility = (show) ? View.GONE : View.VISIBLE;

                if (!show) {
                    container.setAlpha(0);
                    container.setVisibility(visibility);
                    container.animate()
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(300L)
                            .alpha(1)
                            .start();
                } else {
                    container.setVisibility(visibility);
                }
            }
        }
    }

    @Override
    public Snackbar showSnackbar(String msg) {

        return showSnackBar(msg);
    }

    @Override
    public Snackbar showSnackBar(String msg) {
        // The snackbar is anchored to the submit button so it finds its parent layout from there.
        Snackbar snackbar = Snackbar.make(mSubmitButton, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
        return snackbar;
    }

    @Override
    public void onWaitersFetched(List<Waiter> waiters) {
        Intent intent = getActivity().getIntent();
        // With a preset time, waiters are not shown here; the time is applied and the presenter is
        // asked to re-evaluate, leaving it to call setWaiters. Without one, the fetched list is
        // shown directly.
        if (intent.hasExtra(EXTRA_TIMESTAMP_MILLIS)) {
            long timestampMillis = intent.getLongExtra(EXTRA_TIMESTAMP_MILLIS, 0);
            calendar.setTimeInMillis(timestampMillis);

            // Force a time set event to process the main waiter
            setReservationTime(calendar.getTimeInMillis() / 1000L);
            presenter.onReservationTimeChanged(calendar.getTimeInMillis() / 1000L);
        } else {
            setWaiters(waiters);
        }
    }

    void setRestaurant(Restaurant res) {
        mRestNameTextView.setText(res.name);
        // A Yelp rating is used only when present and above zero; otherwise the restaurant's own
        // rating.
        mRestRating.setRating(res.yelpInfo != null && res.yelpInfo.rating > 0 ? res.yelpInfo.rating : res.rating);

        String street = RestaurantUtil.getStreet(res);
        String dist = RestaurantUtil.getDistance("%s mi", res);
        final String cuisineDetails = RestaurantUtil.getCuisineDetails(res);

        StringBuilder infoBuilder = new StringBuilder();

        // The separator after the street is added only if something follows it.
        boolean shouldShowArrow = (street != null && !street.isEmpty()) && ((cuisineDetails != null && !cuisineDetails.isEmpty()) || (dist != null && !dist.isEmpty()));

        if (street != null && !street.isEmpty()) {
            infoBuilder.append(street);
            if (shouldShowArrow) {
                infoBuilder.append(" | ");
            }
        }

        // Same rule for the cuisine part: a separator only when a distance follows. For example a
        // street A, empty cuisine and a distance B give "A | B".
        shouldShowArrow = (cuisineDetails != null && !cuisineDetails.isEmpty()) && ((dist != null && !dist.isEmpty()));
        if (cuisineDetails != null && !cuisineDetails.isEmpty()) {
            infoBuilder.append(cuisineDetails);
            if (shouldShowArrow) {
                infoBuilder.append(" | ");
            }
        }

        if (dist != null && !dist.isEmpty()) {
            infoBuilder.append(dist);
        }

        mRestInfoTextView.setText(infoBuilder.toString());

        // Setup the reviews + price count
        StringBuilder reviewBuilder = new StringBuilder();

        // For 42 reviews and a price of 2 this builds "(42) • $$"; the bullet only appears when
        // both parts exist.
        if (res.yelpInfo != null && res.yelpInfo.reviewCount > 0) {
            reviewBuilder.append("(").append(res.yelpInfo.reviewCount).append(")");
        }
        if (reviewBuilder.length() > 0 && res.price > 0)
            reviewBuilder.append(" ").append("\u2022").append(" ");
        for (int $ = 0; $ < res.price; $++) reviewBuilder.append("$");

        mRestReviewTextView.setText(reviewBuilder.toString());

        // Loads the first cuisine's cached image when one is found; the block below repeats the
        // lookup and also falls back to a local drawable.
        if (cuisineDetails != null && !res.cuisineList.isEmpty()) {
            String cuisineImage = CuisineCache.getCuisineImage(res.cuisineList.get(0));
            if (cuisineImage != null)
                Glide.with(this).load(cuisineImage).into(mRestCuisineImageView);
        }

        // The header image is the first listed cuisine's cached image; a missing list, an empty
        // list or an image that is not cached all fall back to the faceted background.
        if (res.cuisineList != null && !res.cuisineList.isEmpty()) {
            String cuisineImage = CuisineCache.getCuisineImage(res.cuisineList.get(0));
            if (cuisineImage != null) {
                Glide.with(this)
                        .load(cuisineImage)
                        .into(mRestCuisineImageView);
            } else {
                loadFallbackCuisineImage(mRestCuisineImageView);
            }
        } else {
            loadFallbackCuisineImage(mRestCuisineImageView);
        }
    }

    private void loadFallbackCuisineImage(ImageView imageView) {
        Glide.with(this)
                .fromResource()
                .load(R.drawable.faceted_background)
                .into(imageView);
    }

    @Override
    public void setWaiters(List<Waiter> waiter) {
        // We've initialized the adapter
        initialized = true;

        // Init the ViewPager
        if (waiter != null && !waiter.isEmpty()) {
            // The adapter is created once; later calls swap its list, which through
            // getItemPosition makes pages of removed waiters reload.
            if (waiterPagerAdapter == null) {
                waiterPagerAdapter = new WaiterPagerAdapter(waiter, getChildFragmentManager());
                viewPager.setAdapter(waiterPagerAdapter);
            } else {
                waiterPagerAdapter.setWaiters(waiter);
            }

            // Each page change moves the range control and indicator to the same index and sends
            // the current date to the newly selected waiter page.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    viewPagerRange.setPosition(position);

                    PageTutorialIndicatorView.PageIndicatorAdapter indicatorAdapter = indicatorView.getIndicatorAdapter();

                    if (indicatorAdapter != null) {
                        indicatorAdapter.setCurrentPage(position);
                    }

                    updateWaiterSchedule();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // One range entry per waiter, valued by its index and with an empty label, so a tap on
            // the range maps straight to a pager position.
            ArrayList<HorizontalRangeView.RangeObject<Integer>> waiterMap = new ArrayList<>();
            for (int $ = 0; $ < waiter.size(); $++) {
                waiterMap.add(new HorizontalRangeView.RangeObject<>("", $));
            }

            viewPagerRange.setDataMap(waiterMap);
            viewPagerRange.notifyDataChanged();
            viewPagerRange.setListener((position, value) -> viewPager.setCurrentItem(position));

            // The preselected waiter is found by userId, so a different instance of the same
            // waiter still matches; without a match, or without the extra, index 0 is used.
            int position = 0;
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras.containsKey(EXTRA_SELECTED_WAITER)) {
                Waiter selectedWaiter = extras.getParcelable(EXTRA_SELECTED_WAITER);
                if (selectedWaiter != null) {
                    int size = waiter.size();
                    for (int $ = 0; $ < size; $++) {
                        Waiter w = waiter.get($);
                        if (w.userId == selectedWaiter.userId) {
                            position = $;
                            break;
                        }
                    }
                }
            }
            viewPagerRange.setPosition(position);

            // One waiter needs no paging controls, so the range and indicator are hidden.
            if (waiter.size() == 1) {
                viewPagerRange.setVisibility(View.GONE);
                indicatorView.setVisibility(View.GONE);
            } else {
                // After a 400 ms delay the current page is sent the date, giving the pager time to
                // create its first fragment; the attached check stops it from running on a closed
                // screen.
                indicatorView.postDelayed(() -> {
                    // Verify that the fragment is currently attached
                    if (isAdded() && !isRemoving()) {
                        updateWaiterSchedule();
                    }
                }, 400L);

                PageTutorialIndicatorView.PageIndicatorAdapter indicatorAdapter = new PageTutorialIndicatorView.PageIndicatorAdapter() {
                    @Override
                    public int getTotalPages() {
                        // Reads the adapter's live count, so the page total follows later list
                        // swaps.
                        return waiterPagerAdapter.getCount();
                    }
                };

                indicatorView.setPageIndicatorAdapter(indicatorAdapter);

                viewPagerRange.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                indicatorView.setVisibility(View.VISIBLE);
                waiterContainer.setVisibility(View.VISIBLE);
                waiterTitleTextView.setVisibility(View.VISIBLE);

            }
        } else {
            indicatorView.setVisibility(View.GONE);
            viewPagerRange.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            waiterContainer.setVisibility(View.GONE);
            waiterTitleTextView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoWaitersAvailable() {
        // Hides the pager, its range control and the waiter container and shows the empty state.
        viewPagerRange.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        waiterContainer.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTableRequested() {
        // Reports RESULT_OK with no extra data to whatever started the activity, then closes it.
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public boolean checkPhoneValidation() {
        SessionUser user = SessionManager.getSessionUser();
        // Only customers with an unverified phone are prompted; the dialog cannot be cancelled, so
        // the user has to go through verification, and the method returns false while the prompt
        // is shown.
        if (!user.phoneVerified && user.userType.equals("customer")) {
            new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                    .setMessage(getContext().getString(R.string.msg_dialog_phone_valid_prompt))
                    .setPositiveButton("Ok", (dialog, which) -> {
                        validatePhoneConsumer();
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();

            return false;
        }
        return true;
    }

    private void validatePhoneConsumer() {
        // Opens customer onboarding with the phone-validation action at onboarding step 1, passing
        // the current session user; the result comes back under INTENT_CODE_PHONE_VERIFICATION.
        Intent phoneIntent = new Intent(getContext(), CustomerOnboardingActivity.class);
        phoneIntent.setAction("action_validate_phone_number");
        phoneIntent.putExtra("onboarding_position", 1);
        phoneIntent.putExtra("finish_onboarding_user", SessionManager.getSessionUser());
        startActivityForResult(phoneIntent, INTENT_CODE_PHONE_VERIFICATION);
    }

    private void initializeRanges() {
        ArrayList<HorizontalRangeView.RangeObject<Integer>> peopleMap = new ArrayList<>();
        for (int $ = 1; $ < 13; $++) peopleMap.add(new HorizontalRangeView.RangeObject<>(String.valueOf($), $));

        // Taken at setup time and used as the first selectable day, so past dates cannot be
        // picked.
        final Calendar todayCal = Calendar.getInstance();


        mDateButton.setText(mDateSDF.format(calendar.getTime()));
        mDateButton.setOnClickListener((v) -> {
            CalendarDatePickerDialogFragment calFragment = new CalendarDatePickerDialogFragment()
                    .setOnDateSetListener((dialog, year, monthOfYear, dayOfMonth) -> {
                        // We have a new date. We need to update the waiter schedule view with the new date.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        mDateButton.setText(mDateSDF.format(calendar.getTime()));
                        updateWaiterSchedule();
                        dialog.dismiss();
                    })
                    .setPreselectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                    .setDateRange(new MonthAdapter.CalendarDay(todayCal.getTimeInMillis()), null)
                    .setDoneText("Done")
                    .setCancelText("Cancel");
            calFragment.show(getChildFragmentManager(), "date_cal_tag_fragment");
        });

        // Set up the time
        mTimeButton.setText(mSDF.format(calendar.getTime()));
        mTimeButton.setOnClickListener((v) -> {
            // This fragment, as the OnTimeSetListener, and the lambda below are both handed to the
            // picker; the lambda writes hour and minute straight into calendar without rounding.
            TimePickerDialogFragment tp = TimePickerDialogFragment
                    .newInstance(calendar.get(Calendar.DAY_OF_YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, this);
            tp.setTimeSetListener((view, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                mTimeButton.setText(mSDF.format(calendar.getTime()));
            });
            tp.show(getFragmentManager(), "tag_time_picker_fragment");
        });

        // The button starts with the presenter's party size, which may come from restored state.
        mNumberButton.setText(String.valueOf(presenter.getPartySize()));
        mNumberButton.setOnClickListener(v -> {
            AlertDialog dialog = createNumberPickerDialog();
            dialog.show();
        });
    }

    AlertDialog createNumberPickerDialog() {
        // The picker allows 1 to 13 and starts at the current party size.
        NumberPicker npView = (NumberPicker) LayoutInflater.from(getContext()).inflate(R.layout.layout_number_picker_dialog, null);
        npView.setMinValue(1);
        npView.setMaxValue(13);
        npView.setValue(presenter.getPartySize());
        // Each scroll updates the presenter at once through onValueChange, so the OK button only
        // needs to dismiss.
        npView.setOnValueChangedListener(this);

        return new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                .setTitle("Party Size:")
                .setView(npView)
                .setPositiveButton(R.string.btn_ok, (dialog, whichButton) -> dialog.dismiss())
                .create();
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        mNumberButton.setText(String.valueOf(newVal));
        presenter.setPartySize(newVal);
    }

    void updateWaiterSchedule() {
        // Only pages the pager has instantiated are registered, so a page not yet created gives
        // null and nothing is sent.
        if (waiterPagerAdapter != null && viewPager != null) {
            Fragment fragment = waiterPagerAdapter.getRegisteredFragment(viewPager.getCurrentItem());
            if (fragment instanceof OnDateSelectedListener) {
                ((OnDateSelectedListener) fragment).onDateSelected(calendar.getTimeInMillis());
            }
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int unroundedMinute) {
        // The waiter is looked up by the current page; when it is null, the availability check is
        // skipped.
        Waiter waiter = presenter.getWaiter(viewPager.getCurrentItem());

        // Starts from the presenter's stored day, not calendar, and replaces only hour and minute.
        calendar.setTimeInMillis(presenter.getReservationTime() * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, unroundedMinute);

        // A time in the past is dropped without feedback and leaves the stored reservation as it
        // was.
        if (System.currentTimeMillis() <= calendar.getTime().getTime()) {
            // Force round to the nearest 15 minute
            int mod = unroundedMinute % 15;
            // Rounds up to the quarter hour, for example 7:38 gives a mod of 8 and becomes 7:45.
            calendar.add(Calendar.MINUTE, mod > 0 ? 15 - mod : 0);

            long resTimestampSec = calendar.getTimeInMillis() / 1000L;
            if(waiter!=null){
            // Test if the current waiter is even available at this time.
                boolean isValidTime = false;
                for (Waiter.Availability a : waiter.availability) {
                    // Availability windows are in Unix seconds and half-open: a slot from 18:00 to
                    // 20:00 accepts 19:45 but not 20:00.
                    if (a.from <= resTimestampSec && resTimestampSec < a.to) {
                        isValidTime = true;
                        break;
                    }
                }

                if (!isValidTime) {
                    showSnackBar("This waiter is not available at the time selected.");
                    return;
                }
            }
            setReservationTime(resTimestampSec);
        }
    }

    void setReservationTime(long resTimeUnix) {
        // Only updates the presenter; calendar and the button labels are left as they are.
        presenter.setReservationTime(resTimeUnix);

        // The waiter container is shown and submit enabled only while the submit button has no
        // text.
        if (mSubmitButton.getText().toString().isEmpty()) {
            waiterContainer.setVisibility(View.VISIBLE);
            mSubmitButton.setEnabled(true);
        }
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    public class WaiterPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a pager position to its live page fragment; kept in step by instantiateItem and
         * destroyItem so updateWaiterSchedule can reach the visible page.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        List<Waiter> waiterList;

        public WaiterPagerAdapter(List<Waiter> waiters, FragmentManager fm) {
            super(fm);
            waiterList = waiters;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a fresh waiter fragment for that position; the state adapter may later
            // restore its saved state.
            return TableRequestWaiterFragment.newInstance(waiterList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // This is required to force reloading of views
            TableRequestWaiterFragment fragment = (TableRequestWaiterFragment) object;
            // Finds the page's waiter in the current list with equals. A waiter that is gone gives
            // POSITION_NONE, so notifyDataSetChanged removes and rebuilds that page.
            int location = waiterList.indexOf(fragment.waiter);
            if (location < 0) {
                return POSITION_NONE;
            } else {
                return location;
            }
        }

        @Override
        public int getCount() {
            return waiterList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a restored fragment rather than calling getItem, so the
            // fragment is registered here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Unregistered before the base removes it, so no stale fragment stays reachable by
            // position.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        public void setWaiters(List<Waiter> waiters) {
            // Replaces the list reference and triggers getItemPosition for every live page.
            waiterList = waiters;
            notifyDataSetChanged();
        }
    }
}
