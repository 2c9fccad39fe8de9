/*
 * Shows the restaurant feed: a RecyclerView starts on a skeleton adapter and, once the presenter
 * delivers results through setRestaurants, fades over to a RestaurantCardAdapter. That adapter's
 * Filter rebuilds the visible list from its full backup list by cuisine and generates half-hour
 * booking slots for each restaurant. The fragment passes lifecycle, search, permission, refresh
 * and network events to the injected presenter. Each restaurant card nests a ShiftAdapter of
 * time-slot buttons and a WaitersAdapter of avatars, and all three read the shared filterCalendar.
 * Each filter run ends in onFilterComplete or an inline listener, which updates the result-count
 * label and the empty-state layout.
 */
package com.melroro.android.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseNetworkFragment;
import com.melroro.android.di.RestaurantsModule;
import com.melroro.android.di.components.DaggerRestaurantsComponent;
import com.melroro.android.features.PlacesDetailsContract;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.profilewaiter.ProfileWaiterActivity;
import com.melroro.android.rate.RateActivity;
import com.melroro.android.restaurantdetails.RestaurantDetailActivity;
import com.melroro.android.search.SearchContract;
import com.melroro.android.search.SearchFilterDialog;
import com.melroro.android.search.SearchView;
import com.melroro.android.table.TableRequestActivity;
import com.melroro.android.ui.widgets.AvailabilityView;
import com.melroro.android.ui.widgets.FlairPickerView;
import com.melroro.android.ui.widgets.ProperRatingBar;
import com.melroro.android.ui.widgets.SearchWidget;
import com.melroro.android.ui.widgets.SpacesItemDecoration;
import com.melroro.android.ui.widgets.StackedItemDecoration;
import com.melroro.android.util.AvatarManager;
import com.melroro.android.util.CuisineCache;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.RestaurantUtil;
import com.melroro.android.util.SoftKeyboardUtil;
import com.melroro.android.util.customtabs.CustomTabActivityHelper;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.models.Offer;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.AvailabilityUtil;
import com.melroro.library.util.PermissionUtils;
import com.melroro.library.util.TableSessionUtil;
import com.trello.rxlifecycle.FragmentEvent;

import icepick.Icepick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observable;

import timber.log.Timber;

public class RestaurantsFragment extends BaseNetworkFragment implements
        FragmentCompat.OnRequestPermissionsResultCallback,
        SwipeRefreshLayout.OnRefreshListener,
        Filter.FilterListener,
        PlacesDetailsContract.View,
        RestaurantsContract.View,
        TimeFilterDialogFragment.OnDismissListener,
        SearchContract.Callback,
        SearchFilterDialog.OnFiltersChangedListener {

    /**
     * Callbacks a listener can implement to learn that a session exists and which table requests
     * are ongoing or still have pending notes; each list method receives the affected requests.
     */
    interface SessionListener {
        void onSessionFound();

        void onOngoingTableRequests(List<TableRequest> tableRequestList);

        void onPendingNotes(List<TableRequest> tableRequestList);
    }

    public static final String TAG_FRAGMENT = "restaurant_tag_fragment";
    /**
     * The pattern "EEEE" formats the full weekday name in the device's default locale, so the same
     * date gives a different word under a different locale.
     */
    public static final SimpleDateFormat FILTER_DATE_FORMAT = new SimpleDateFormat("EEEE", Locale.getDefault());
    /**
     * Request code that validatePhoneConsumer passes to startActivityForResult and that
     * onActivityResult matches to reopen the pending table-request dialog.
     */
    private static final int INTENT_CODE_PHONE_VERIFICATION = 121;

    /**
     * ButterKnife fills this from the platform's short animation duration, in milliseconds, when
     * bind runs in onCreateView.
     */
    @BindInt(android.R.integer.config_shortAnimTime)
    int SHORT_ANIMATION;

    @BindView(R.id.rest_recyclerview)
    RecyclerView mainRecyclerView;
    @BindView(R.id.fragment_restaurants_empty_state)
    View emptyStateLayout;
    @BindView(R.id.fragment_restaurants_search_container)
    View searchContainer;
    @BindView(R.id.rest_search_widget)
    SearchWidget searchWidget;
    @BindView(R.id.rest_search_toolbar)
    Toolbar searchToolbar;
    @BindView(R.id.rest_swipe_rl)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.fragment_restaurants_time_filter_tv)
    TextView filterTextView;
    @BindView(R.id.fragment_restaurants_empty_state_tv)
    TextView emptyStateTextView;
    @BindView(R.id.fragment_restaurant_rate_banner)
    TextView waiterRateTextView;
    /**
     * Search mode flag, set by onResults and cleared by onReset. It selects the empty-state
     * message, allows hiding the keyboard on scroll, and keeps the empty state hidden after the
     * time dialog closes.
     */
    public boolean isSearch;

    //Adapters and data structures
    RestaurantCardAdapter restaurantCardAdapter;

    //Other classes
    Calendar filterCalendar;
    /**
     * Produces a placeholder avatar URL from a restaurant id; WaitersAdapter uses it for
     * restaurants that have no waiters.
     */
    AvatarManager avatarManager = new AvatarManager();

    /**
     * Filled by inject() through the Dagger component. onCreateView, onStart and most later
     * callbacks call it, so injection has to run before those callbacks do.
     */
    @Inject
    RestaurantsContract.Presenter presenter;
    private SearchView searchView;
    /**
     * Set only when the host activity implements FavoriteCallback; with any other host it stays
     * null.
     */
    private FavoriteCallback favoriteCallback;
    private Unbinder unbinder;
    /**
     * Dialog that onActivityResult shows after a successful phone verification; it is shown only
     * when non-null.
     */
    private AlertDialog tableRequestDialog;

    public RestaurantsFragment() {
    }

    @Override
    public void inject() {
        // Builds the component from the application module and a RestaurantsModule that receives
        // this fragment as its view, then injects this fragment's @Inject fields.
        DaggerRestaurantsComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .restaurantsModule(new RestaurantsModule(RestaurantsFragment.this))
                .build()
                .inject(RestaurantsFragment.this);

        // filterCalendar is the same Calendar object the host's time-table component holds, so
        // date changes made there appear here. With any other host it stays null.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            filterCalendar = mainActivity.timeTableRequestComponent.getFilterCalendar();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The Activity overload of onAttach is overridden, so this check runs on the framework
        // path that calls it with the host activity.
        if (context instanceof FavoriteCallback) {
            favoriteCallback = (FavoriteCallback) context;
        }
    }

    @Override
    public String getFragmentTag() {
        return RestaurantsFragment.TAG_FRAGMENT;
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connection opened here is closed in onStop, so Google API calls are paired with the
        // visible part of the lifecycle.
        presenter.connectGoogleApi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores Icepick-managed fields before the view is built, so onCreateView and the
        // presenter see the saved values.
        Icepick.restoreInstanceState(RestaurantsFragment.this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_restaurants, container, false);
        unbinder = ButterKnife.bind(RestaurantsFragment.this, v);

        // The presenter restores its state before onViewCreated calls initializeFilter, so the
        // filter starts from the saved values rather than defaults. On a first launch the bundle
        // is null.
        presenter.onRestoreInstanceState(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu would not be called and menu_map would
        // never be inflated.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter sets up its filter before the recycler view exists; the recycler view
        // starts on the skeleton adapter, so no real data is bound yet.
        presenter.initializeFilter();
        initializeRecyclerView();

        // The SearchView is created here, after ButterKnife has bound searchWidget. It reports
        // back through onResults and onReset and saves its state in onSaveInstanceState.
        searchView = new SearchView();
        searchView.onCreate(savedInstanceState, searchWidget);
        searchView.setCallback(this);

        // The dialog opens with the presenter's current cuisine list, reports changes through
        // onFiltersChangedListener, and the lambda returns the dialog it just showed.
        searchWidget.setOnFilterButtonClicked(v -> {
            SearchFilterDialog searchFilterDialog = SearchFilterDialog.newInstance(null, presenter.getCuisineFilter());
            searchFilterDialog.setOnFiltersChangedListener(RestaurantsFragment.this);
            searchFilterDialog.show(getChildFragmentManager(), "tag_search_filter_dialog");

            return searchFilterDialog;
        });
        // The rate banner opens RateActivity. onResults hides the banner during search and onReset
        // shows it again.
        waiterRateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(getContext(), RateActivity.class);
                startActivity(rateIntent);
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates menu_map into the options menu; setHasOptionsMenu in onCreateView is what makes
        // this method get called.
        inflater.inflate(R.menu.menu_map, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false marks every item as unhandled here, so the host activity or another
        // fragment gets to handle the selection.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSearch) {

        }
    }

    @Override
    public void onStop() {
        // Disconnects before super.onStop, closing the connection that onStart opened.
        presenter.disconnectGoogleApi();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The unbinder is null if onCreateView never ran. After unbind, the ButterKnife fields are
        // cleared, which is why animation and filter callbacks check views for null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The Google API connects in onStart and disconnects in onStop.
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Search state is saved first, then the presenter's state, and super runs last, so both
        // are in the bundle the framework stores.
        searchView.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void requestLocationPermission() {
        // The answer comes back through onRequestPermissionsResult with
        // PermissionUtils.Location.REQUEST_LOCATION_PERMISSION as the request code.
        PermissionUtils.Location.requestPermission(RestaurantsFragment.this);
    }

    private void initializeRecyclerView() {
        // A vertical, non-reversed list; the scroll listener below casts the layout manager back
        // to LinearLayoutManager, so it has to stay that type.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);

        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.accent);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        refreshLayout.setOnRefreshListener(RestaurantsFragment.this);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning off change animations stops cards from cross-fading each time the filter calls
        // notifyDataSetChanged.
        itemAnimator.setSupportsChangeAnimations(false);

        mainRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 30));
        mainRecyclerView.setItemAnimator(itemAnimator);
        mainRecyclerView.setLayoutManager(layoutManager);
        // The skeleton adapter fills the list with placeholder cards until setRestaurants fades to
        // the real adapter; networkAvailable checks the adapter type to decide whether to fetch.
        mainRecyclerView.setAdapter(new EmptyStateAdapter());

        mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchToolbar.getLayoutParams();
                int searchToolbarHeight = searchToolbar.getHeight();

                // Moves the toolbar's top margin by -dy, clamped to [-height, 0]. With a 150px
                // toolbar at margin 0, scrolling dy=40 gives max(-150, min(0, -40)) = -40. A later
                // dy=-60 gives min(0, 20) = 0, so the toolbar is fully shown again.
                int margin = Math.max(-searchToolbarHeight, Math.min(0, params.topMargin - dy));
                int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                if (margin != params.topMargin) {
                    params.topMargin = margin;

                    // While the first item is visible, the toolbar is pinned fully open, whatever
                    // the clamped value was.
                    if (firstVisiblePosition == 0) {
                        params.topMargin = 0;
                    }

                    searchToolbar.setLayoutParams(params);
                }

                // While the search field has focus in search mode, scrolling down (dy > 0) hides
                // the keyboard so the list can be read.
                if (searchWidget != null && searchWidget.hasFocus() && isSearch && dy > 0) {
                    SoftKeyboardUtil.hideSoftKeyboardInput(searchToolbar);
                }

                Timber.i("Main Feed View Scrolled -> dy: %d margin: %d", dy, margin);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void setRestaurants(List<SearchItem> restaurantList, Map<Long, List<Long>> restaurantReservationMap) {
        // The adapter is built on the first call only. Later calls reuse it and refilter its
        // backUpList, which is the list object passed on that first call, so the later arguments
        // are not read.
        if (restaurantCardAdapter == null) {
            restaurantCardAdapter = new RestaurantCardAdapter(restaurantList, restaurantReservationMap);
        }

        // The fade swaps adapters only once. The null check is needed because the view can be
        // destroyed and unbound during the 300ms fade-out.
        if (!(mainRecyclerView.getAdapter() instanceof RestaurantCardAdapter)) {
            mainRecyclerView.animate()
                    .alpha(0)
                    .setDuration(300)
                    .withEndAction(() -> {
                        if (mainRecyclerView != null) {
                            mainRecyclerView.setAdapter(restaurantCardAdapter);
                            mainRecyclerView.animate()
                                    .alpha(1)
                                    .setDuration(300)
                                    .start();
                        }
                    })
                    .start();
        }

        // The Filter runs performFiltering on a worker thread, then publishResults and
        // onFilterComplete on the UI thread. A null constraint is fine because RestaurantFilter
        // ignores it.
        restaurantCardAdapter.getFilter().filter(null, RestaurantsFragment.this);
        // This stops the pull-to-refresh spinner started by onRefresh or by the presenter.
        showProgress(false);
    }

    @Override
    public void onUsersFetched() {
        // Before the first setRestaurants there is no adapter to update. Otherwise the flag is set
        // and the list is refiltered so the cards bind again.
        if (restaurantCardAdapter != null) {
            restaurantCardAdapter.setWaitersLoaded(true);
            restaurantCardAdapter.getFilter().filter(null, RestaurantsFragment.this);
        }
    }

    @Override
    public void showRefreshing(boolean show) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(show);
        }
    }

    @Override
    public void onFilterComplete(int count) {
        presenter.setResultsCount(count);
        setTimeFilterDetails(count, presenter.getPartySize(), filterCalendar);
        setEmptyStateVisibility(count == 0 ? View.VISIBLE : View.GONE,
                isSearch ? R.string.msg_restaurants_empty_state_search :
                        R.string.msg_emtpy_state_restaurants_time_filter);
    }

    protected void setEmptyStateVisibility(int visibility, int emptyStateMessage) {
        // Visibility is written only when it changes. The message is written only when the layout
        // is shown, so a hidden layout keeps its previous text.
        if (emptyStateLayout != null && emptyStateLayout.getVisibility() != visibility) {
            emptyStateLayout.setVisibility(visibility);
        }

        if (emptyStateTextView != null && visibility == View.VISIBLE) {
            emptyStateTextView.setText(emptyStateMessage);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults can be empty when the request is interrupted, so the length check protects
        // the grantResults[0] read.
        if (requestCode == PermissionUtils.Location.REQUEST_LOCATION_PERMISSION && grantResults.length > 0) {
            boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (permissionGranted) {
                // After the permission is granted, the Google API client is built and connected
                // again, and a location_enabled event tagged with this device's id is queued and
                // sent.
                presenter.initGoogleApi();
                presenter.connectGoogleApi();

                EventUtil eventUtil = EventUtil.get();
                eventUtil.add(new EventApi.Event("location_enabled", null, RegistrationIntentService.getDeviceId(getMelroRoApplication())));
                eventUtil.send();
            }
            // Called for both grant and denial, so the stored preference always follows the latest
            // answer.
            checkPermissionSetting(permissionGranted);
        }
    }

    @Override
    public void checkPermissionSetting(boolean permGranted) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing key reads as false, so a first denial does not count as a change and is not
        // written.
        boolean currentPermGranted = prefs.getBoolean("location_permissions_enabled", false);

        // Writes happen only when the value changes. The timestamp is stored in seconds (millis /
        // 1000). The presenter hears true only if tracking is also enabled, so a grant with
        // tracking off reports false.
        if (currentPermGranted != permGranted) {
            // Note: store location permission granted result in shared prefs
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("location_permissions_enabled", permGranted);
            editor.putLong("location_permissions_enabled_ts", System.currentTimeMillis() / 1000);
            editor.apply();

            boolean locationTrackingIsActive = prefs.getBoolean("location_tracking_enabled", false);
            presenter.putLocationPermissionChanged(permGranted && locationTrackingIsActive);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches again through the presenter. The spinner stops when the results
        // reach setRestaurants, which calls showProgress(false).
        presenter.fetchRestaurants(null);
    }

    @Override
    public void onResults(List<SearchItem> itemList) {
        // The isAdded guard skips search results that arrive after the fragment is detached.
        // Search mode turns off pull-to-refresh and hides the rate banner before the presenter
        // processes the items.
        if (isAdded()) {
            isSearch = true;
            presenter.setIsSearch(isSearch);
            refreshLayout.setEnabled(false);
            waiterRateTextView.setVisibility(View.GONE);
            presenter.processSearch(itemList);
        }
    }

    @Override
    public void onReset() {
        // Reverses onResults: leaves search mode, restores pull-to-refresh and the rate banner,
        // and fetches the normal feed again.
        if (isAdded()) {
            isSearch = false;
            presenter.setIsSearch(isSearch);
            refreshLayout.setEnabled(true);
            waiterRateTextView.setVisibility(View.VISIBLE);
            presenter.fetchRestaurants(null);
        }
    }

    @Override
    public int getType() {
        // Every RestaurantsFragment reports type 0 to whatever reads getType.
        return 0;
    }

    /**
     * Returns true only when Play services reports SUCCESS. A user-resolvable error opens the
     * platform's error dialog with request code 234. Any other error finishes the host activity.
     * Every failure returns false.
     */
    private boolean checkPlayServices() {
        boolean hasPlayServices = true;

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(), resultCode, 234).show();
            } else {
                Timber.i("This device is not supported.");
                getActivity().finish();
            }

            hasPlayServices = false;
        }

        return hasPlayServices;
    }

    @Override
    public void networkAvailable() {
        // Runs only if a no-connection snackbar was shown earlier. It dismisses it, resets
        // presenter state with a null bundle, and fetches only while the skeleton adapter is still
        // attached.
        if (networkSnackbar != null && presenter != null) {
            networkSnackbar.dismiss();
            presenter.onRestoreInstanceState(null);

            if (mainRecyclerView != null && !(mainRecyclerView.getAdapter() instanceof RestaurantCardAdapter)) {
                presenter.fetchRestaurants(null);
            }
        }

        FragmentActivity activity = getActivity();
        // The host activity is told in every case, even when no snackbar was showing.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).networkAvailable();
        }
    }

    @Override
    public void networkUnavailable() {
        // The indefinite snackbar is kept in networkSnackbar so networkAvailable can dismiss it.
        // If the view is already gone, nothing is shown and the host is not told.
        if (mainRecyclerView != null) {
            networkSnackbar = Snackbar.make(mainRecyclerView, R.string.msg_no_connection, Snackbar.LENGTH_INDEFINITE);
            networkSnackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.noNetworkPrimary));
            networkSnackbar.show();
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).networkUnavailable();
            }
        }
    }

    @Override
    public void setTimeFilterDetails(int resultCount, int partySize, Calendar calendar) {
        // filterTextView is null once the view is unbound, and then nothing happens. A null
        // calendar shows the past-time warning and removes both click listeners. Otherwise the
        // label shows "1 Restaurant" or, for 0 or 3 results, "0 Restaurants" or "3 Restaurants".
        if (filterTextView != null) {
            String timeString = "";
            if (calendar == null) {
                filterTextView.setText(R.string.warning_past_time_for_tr);
                filterTextView.setOnClickListener(null);
                emptyStateLayout.setOnClickListener(null);
            } else {
                if (resultCount == 1) {
                    timeString = String.format(Locale.getDefault(), "%d Restaurant", resultCount);
                } else {
                    timeString = String.format(Locale.getDefault(), "%d Restaurants", resultCount);
                }

                filterTextView.setText(timeString);
                // Tapping the count label or the empty state opens the time filter dialog, so
                // users can widen an empty result.
                filterTextView.setOnClickListener(v -> {
                    showFilterDialog();
                });

                emptyStateLayout.setOnClickListener(v -> {
                    showFilterDialog();
                });
            }
        }
    }

    private TimeFilterDialogFragment showFilterDialog() {
        // The dialog opens on filterCalendar's current time and the presenter's party size, and
        // reports back through onTimeFilterDialogDismissed.
        return TimeFilterDialogFragment.show(filterCalendar.getTimeInMillis(),
                presenter.getPartySize(), getChildFragmentManager());
    }

    @Override
    public void onTimeFilterDialogDismissed(long requestTimestamp, int partySize) {

        // The party size is stored, then the list is refiltered with an inline listener. Unlike
        // onFilterComplete, this listener keeps the empty state hidden during search and always
        // uses the time-filter message.
        presenter.setPartySize(partySize);
        if (restaurantCardAdapter != null) {
            Filter filter = restaurantCardAdapter.getFilter();
            if (filter != null) {
                filter.filter(null, count -> {
                    presenter.setResultsCount(count);
                    setTimeFilterDetails(count, presenter.getPartySize(), filterCalendar);
                    setEmptyStateVisibility(count == 0 && !isSearch ? View.VISIBLE : View.GONE,
                            R.string.msg_emtpy_state_restaurants_time_filter);
                });
            }
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Progress is shown only through the swipe-refresh spinner.
        showRefreshing(show);
    }

    @Override
    public void onTableRequested() {
        Activity hostingActivity = getActivity();
        // This is forwarded only when the host implements MainActivityContract.View; otherwise the
        // event is dropped.
        if (hostingActivity instanceof MainActivityContract.View) {
            MainActivityContract.View contract = (MainActivityContract.View) hostingActivity;
            contract.onTableRequested();
        }
    }

    @Override
    public Snackbar showSnackbar(String msg) {
        // A short snackbar anchored to the search toolbar; it is returned so callers can dismiss
        // it or add an action.
        Snackbar snackbar = Snackbar.make(searchToolbar, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return snackbar;
    }

    /**
     * Confirm dialog: the negative button only closes it. The positive button asks the presenter
     * to cancel the current active request and then shows the dialog passed in.
     */
    private void showExistingRequestDialog(AlertDialog requestDialog) {
        new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                .setTitle(getContext().getString(R.string.title_existing_request))
                .setMessage(getContext().getString(R.string.msg_existing_request))
                .setNegativeButton(R.string.btn_negative, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.btn_positive, (dialog, which) -> {
                    presenter.cancelActiveRequest(TableSessionUtil.getActiveRequest());
                    requestDialog.show();
                })
                .show();
    }

    @Override
    public boolean checkPhoneValidation() {
        SessionUser sessionUser = SessionManager.getSessionUser();
        // Only customers without a verified phone are blocked. The dialog cannot be cancelled, so
        // its only exit is Ok, which opens phone verification. The method returns false at once,
        // without waiting for that flow.
        if (!sessionUser.phoneVerified && sessionUser.userType.equals("customer")) {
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
        // Opens onboarding on the phone-number step (position 1) with the session user, and
        // expects a result under INTENT_CODE_PHONE_VERIFICATION.
        Intent phoneIntent = new Intent(getContext(), CustomerOnboardingActivity.class);
        phoneIntent.setAction("action_validate_phone_number");
        phoneIntent.putExtra("onboarding_position", 1);
        phoneIntent.putExtra("finish_onboarding_user", SessionManager.getSessionUser());
        startActivityForResult(phoneIntent, INTENT_CODE_PHONE_VERIFICATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the phone-verification result is handled. On RESULT_OK the pending table-request
        // dialog reopens if one is set; every other request code is ignored.
        switch (requestCode) {
            case INTENT_CODE_PHONE_VERIFICATION:
                if (resultCode == Activity.RESULT_OK && tableRequestDialog != null) {
                    tableRequestDialog.show();
                }
                break;
        }
    }

    @Override
    public void openRestaurantPlacesWebsite(String websiteUrl) {
        // Opens the restaurant's website in a Custom Tab on the host activity.
        CustomTabActivityHelper.openCustomTab(getActivity(), websiteUrl);
    }

    @Override
    public void onFiltersChangedListener(boolean[] priceFilter,
                                         ArrayList<String> cuisineFilter,
                                         SearchFilterDialog.OnFilteringCompletedListener onFilteringCompletedListener) {
        // The cuisine list is stored before filtering because RestaurantFilter.performFiltering
        // reads it from the presenter; reversing the order would filter with the old list.
        presenter.setCuisineFilter(cuisineFilter);

        if (restaurantCardAdapter != null) {
            Filter filter = restaurantCardAdapter.getFilter();
            if (filter != null) {
                // The empty-string constraint is ignored like any other. The listener updates
                // count and empty state, then reports the visible count and the full list size,
                // for example 4 of 12.
                filter.filter("", count -> {
                    presenter.setResultsCount(count);
                    setTimeFilterDetails(count, presenter.getPartySize(), filterCalendar);
                    setEmptyStateVisibility(count == 0 ? View.VISIBLE : View.GONE,
                            R.string.msg_emtpy_state_restaurants_time_filter);

                    if (onFilteringCompletedListener != null) {
                        onFilteringCompletedListener.onFilteringCompleted(count,
                                restaurantCardAdapter.backUpList.size());
                    }
                });
            }
        }

        // The widget shows its filtered state only for a non-null, non-empty cuisine list;
        // clearing every cuisine resets it.
        boolean isFiltered = cuisineFilter != null && !cuisineFilter.isEmpty();
        searchWidget.setFiltered(isFiltered);
    }

    /**
     * Holds two lists: restaurantList is what is displayed, and backUpList is the full source the
     * filter reads. Restaurants bind as cards (type 0); every other item binds as an offer (type
     * 1).
     */
    public class RestaurantCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

        private boolean waitersLoaded = false;
        /**
         * One filter instance per adapter, returned by getFilter, so successive filter calls go
         * through the same Filter.
         */
        private final Filter twFilter = new RestaurantFilter();
        /**
         * A reusable calendar that bindWaiter sets from each offer's expiry.
         */
        private final Calendar calendar = Calendar.getInstance();

        public void setWaitersLoaded(boolean waitersLoaded) {
            this.waitersLoaded = waitersLoaded;
        }

        //Data structures
        List<SearchItem> restaurantList = new ArrayList<>();
        /**
         * The same list object the constructor received, so any change the caller makes to that
         * list shows up in the next filter run.
         */
        public List<SearchItem> backUpList = new ArrayList<>();
        /**
         * The constructor stores the caller's map here. setFilteredList then clears and refills
         * it, so the caller's map object is changed too.
         */
        Map<Long, List<Long>> availTimesMap = new ArrayMap<>();

        //Others
        private RequestManager glideManager;
        Animation bumpAnimation;

        RestaurantCardAdapter(List<SearchItem> restaurants, Map<Long, List<Long>> tRMap) {
            //Set restaurants
            backUpList = restaurants;
            // The display list is a separate copy, so filtering can clear and refill it without
            // touching backUpList.
            restaurantList.clear();
            restaurantList.addAll(restaurants);
            availTimesMap = tRMap;

            // Glide requests are tied to the fragment's context, and onBindViewHolder uses them to
            // load images.
            glideManager = Glide.with(getContext());
            bumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bump);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // View type 0 comes from getItemViewType for Restaurant items and gets the card
            // layout; any other type gets the offer layout.
            if (viewType == 0) {
                View v = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_restaurant_card, parent, false);
                RestaurantHolder restaurantHolder = new RestaurantHolder(v);
                restaurantHolder.rootView.setOnClickListener(v1 -> {
                    // The position is read when the click happens, not when the view was bound, so
                    // it matches the item the recycled holder shows now.
                    int position = restaurantHolder.getAdapterPosition();
                    SearchItem searchItem = restaurantList.get(position);
                    if (searchItem instanceof Restaurant) {
                        Restaurant restaurant = (Restaurant) searchItem;
                        // The displayed item is a filter copy, so the id is mapped back to the
                        // backUpList entry before it goes to the detail screen.
                        Restaurant fullRestaurant = getFullRestaurant(restaurant);
                        //Start a new activity
                        Intent restaurantIntent = new Intent(getContext(), RestaurantDetailActivity.class);
                        restaurantIntent.putExtra("extra_restaurant", fullRestaurant);
                        // The detail screen is started from the host activity, so its result goes
                        // to the activity, not to this fragment.
                        getActivity().startActivityForResult(restaurantIntent, 0);
                    }
                });
                holder = restaurantHolder;
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_feed, parent, false);
                OfferHolder offerHolder = new OfferHolder(v);
                // The request button opens a table request for the offer's waiter and restaurant,
                // read from the item at click time.
                offerHolder.requestButton.setOnClickListener(view -> {
                    int position = offerHolder.getAdapterPosition();
                    OffersBean item = (OffersBean) restaurantList.get(position);
                    //Start the request activity
                    Intent defaultRequestIntent = new Intent(getActivity(), TableRequestActivity.class);
                    defaultRequestIntent.putExtra("extra_selected_waiter", item.waiter);
                    defaultRequestIntent.putExtra("restaurant", item.restaurant);
                    getActivity().startActivityForResult(defaultRequestIntent, 0);
                });
                // Avatar, waiter name and restaurant name share one listener that opens the
                // waiter's profile.
                View.OnClickListener offerListener = view -> {
                    int position = offerHolder.getAdapterPosition();
                    OffersBean item = (OffersBean) restaurantList.get(position);

                    Intent profileIntent = new Intent(getContext(), ProfileWaiterActivity.class);
                    profileIntent.putExtra("extra_waiter", item.waiter);
                    getActivity().startActivityForResult(profileIntent, 0);
                };

                offerHolder.avatarImageView.setOnClickListener(offerListener);
                offerHolder.waiterName.setOnClickListener(offerListener);
                offerHolder.restName.setOnClickListener(offerListener);
                // Offer cards never show the flair picker; it is hidden once when the holder is
                // created, not on every bind.
                offerHolder.flairPickerView.setVisibility(View.GONE);
                holder = offerHolder;
            }

            return holder;
        }

        /**
         * This returns the backUpList entry whose id matches, or null when none does. Only
         * Restaurant entries of backUpList are compared.
         */
        Restaurant getFullRestaurant(Restaurant restaurant) {
            // A linear scan where the first id match wins. The filter puts copies into
            // restaurantList, and this maps a displayed copy back to the original object.
            Restaurant fullRestaurant = null;
            for (int i = 0; i < restaurantCardAdapter.backUpList.size(); i++) {
                if (!(restaurantCardAdapter.backUpList.get(i) instanceof Restaurant)) {
                    continue;
                }
                Restaurant fraggedRestaurant = (Restaurant) restaurantCardAdapter.backUpList.get(i);
                if (fraggedRestaurant.id == restaurant.id) {
                    fullRestaurant = fraggedRestaurant;
                    break;
                }
            }
            return fullRestaurant;
        }

        /**
         * Changes filterCalendar in place, the object shared with the host. Examples: 10:25
         * becomes 12:00, 15:40 becomes 19:00, 20:10 becomes 21:10, and 23:30 becomes 12:00 the
         * next day. An hour of 12 is left unchanged.
         */
        private long getReservationMillis() {
            Calendar cal = filterCalendar;
            final int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);

            if (hourOfDay < 12) {
                cal.set(Calendar.HOUR_OF_DAY, 12);
                cal.set(Calendar.MINUTE, 0);
            } else if (hourOfDay >= 13 && hourOfDay < 19) {
                cal.set(Calendar.HOUR_OF_DAY, 19);
                cal.set(Calendar.MINUTE, 0);
            } else if (hourOfDay >= 19 && hourOfDay < 23) {
                //set to the next hour
                cal.add(Calendar.HOUR_OF_DAY, 1);
            } else if (hourOfDay >= 23) {
                //set to noon next day
                cal.add(Calendar.DAY_OF_YEAR, 1);
                cal.set(Calendar.HOUR_OF_DAY, 12);
                cal.set(Calendar.MINUTE, 0);
            }

            return cal.getTimeInMillis();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            // The holder's class picks the cast: card holders are reset from any earlier expansion
            // and then bound, offer holders are bound as OffersBean.
            if (vh instanceof RestaurantHolder) {
                Restaurant restaurant = (Restaurant) restaurantList.get(position);
                final RestaurantHolder restaurantHolder = ((RestaurantHolder) vh);
                resetRestaurantHolderState(restaurantHolder);
                bindRestaurant(position, restaurantHolder, restaurant);
            } else if (vh instanceof OfferHolder) {
                OffersBean item = (OffersBean) restaurantList.get(position);
                OfferHolder offerHolder = (OfferHolder) vh;

                bindWaiter(offerHolder, item);
            }
        }

        /**
         * A recycled card may still be expanded (info weight below 1.1). This restores the weight
         * and swaps the spacing decoration back to the stacked one, so new data never appears in
         * an expanded layout.
         */
        private void resetRestaurantHolderState(RestaurantHolder restaurantHolder) {
            LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) restaurantHolder.mRestInfoContainer.getLayoutParams();
            if (infoParams.weight != 1.1F) {
                infoParams.weight = 1.1F;
                restaurantHolder.mRestInfoContainer.setLayoutParams(infoParams);
                restaurantHolder.waitersStacked = false;
                restaurantHolder.waitersRecyclerView.removeItemDecoration(restaurantHolder.spaceDecor);
                restaurantHolder.waitersRecyclerView.addItemDecoration(restaurantHolder.stackDecor);
            }
        }

        @SuppressWarnings("unchecked")
        void setFilteredList(List<SearchItem> filteredList, ArrayMap<Long, List<Long>> tRMap) {
            restaurantList.clear();
            if (filteredList != null) {
                restaurantList.addAll(filteredList);
            }

            availTimesMap.clear();
            if (tRMap != null) {
                availTimesMap.putAll(tRMap);
            }

            if (mainRecyclerView != null) {
                RecyclerView.Adapter adapter = mainRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Restaurants use type 0. Every other SearchItem uses type 1, which onBindViewHolder
            // casts to OffersBean.
            SearchItem item = restaurantList.get(position);
            if (item instanceof Restaurant) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            return restaurantList.size();
        }

        /**
         * The waiter row's gesture detector drives the card: a tap while stacked collapses the
         * info panel so avatars spread out, and a rightward fling while spread restores it.
         */
        public class RestaurantHolder extends RecyclerView.ViewHolder implements GestureDetector.OnGestureListener {
            @BindView(R.id.layout_item_restaurant_name_tv)
            TextView mRestNameTextView;
            @BindView(R.id.layout_item_restaurant_info_tv)
            TextView mRestInfoTextView;
            @BindView(R.id.layout_item_restaurant_rb)
            ProperRatingBar mRestRating;
            @BindView(R.id.layout_item_restaurant_review_tv)
            TextView mRestReviewTextView;
            @BindView(R.id.item_restaurant_cuisine_iv)
            ImageView mRestCuisineImageView;
            @BindView(R.id.item_restaurant_card_info_container)
            View mRestInfoContainer;
            @BindView(R.id.item_restaurant_time_slots_rv)
            RecyclerView timeSlotsRecylerView;
            @BindView(R.id.item_restaurant_card_waiter_rv)
            public RecyclerView waitersRecyclerView;

            /**
             * Starts stacked, matching the stacked decoration added in the constructor.
             */
            public boolean waitersStacked = true;
            ShiftAdapter shiftAdapter = new ShiftAdapter();
            WaitersAdapter waitersAdapter = new WaitersAdapter();
            GestureDetectorCompat mGestureDetector = new GestureDetectorCompat(getContext(), this);
            View rootView;
            /**
             * Exactly one of these two decorations is on the waiter row at a time; every state
             * change removes one before adding the other.
             */
            final StackedItemDecoration stackDecor;
            final SpacesItemDecoration spaceDecor;

            public RestaurantHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ButterKnife.bind(RestaurantHolder.this, itemView);

                timeSlotsRecylerView.setNestedScrollingEnabled(false);
                // Time slots scroll horizontally in order. Nested scrolling is off so the outer
                // feed stays in control of vertical scrolling.
                timeSlotsRecylerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false));
                timeSlotsRecylerView.setAdapter(shiftAdapter);

                waitersRecyclerView.setNestedScrollingEnabled(false);
                // The waiter row is a reversed horizontal layout. WaitersAdapter reads waiterList
                // from the end to match.
                waitersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, true));
                stackDecor = new StackedItemDecoration(getMelroRoApplication(), 0.8f);
                spaceDecor = new SpacesItemDecoration(50, 0);
                // The touch listener returns what the detector returns, so a handled tap or fling
                // is consumed before the waiter list sees it.
                waitersRecyclerView.setOnTouchListener((view, motionEvent) -> mGestureDetector.onTouchEvent(motionEvent));
                waitersRecyclerView.setAdapter(waitersAdapter);
                waitersRecyclerView.addItemDecoration(stackDecor);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Runs only while stacked and at full weight 1.1f. Over 300ms the weight goes 1.1
                // × (1 − t), for example 0.55 at t = 0.5, while the height stays at the value
                // captured before the animation.
                if (waitersStacked) {
                    final LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) mRestInfoContainer.getLayoutParams();
                    if (infoParams.weight == 1.1f) {
                        ogRestInfoHeight = mRestInfoContainer.getHeight();

                        Animation a = new Animation() {
                            @Override
                            protected void applyTransformation(float interpolatedTime, Transformation t) {
                                // Shrink the info container's weight from 1.1 to 0
                                infoParams.weight = 1.1f * (1.0f - interpolatedTime);
                                infoParams.height = ogRestInfoHeight;
                                mRestInfoContainer.setLayoutParams(infoParams);
                            }
                        };
                        a.setDuration(300);
                        mRestInfoContainer.startAnimation(a);
                        // Flips stacked from true to false, so a second tap does nothing until a
                        // fling restores the row.
                        waitersStacked = !waitersStacked ? true : false;
                        waitersRecyclerView.removeItemDecoration(stackDecor);
                        waitersRecyclerView.addItemDecoration(spaceDecor);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            /**
             * The info container's height, captured before each animation and held fixed while its
             * weight changes.
             */
            int ogRestInfoHeight;

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                try {
                    // A drag covering more than 500px vertically counts as a vertical gesture and
                    // is ignored. Missing events count as x = 0 below.
                    if (event1 != null && event2 != null && Math.abs(event1.getY() - event2.getY()) > 500) {
                        return false;
                    }
                    float x1 = event1 != null ? event1.getX() : 0;
                    float x2 = event2 != null ? event2.getX() : 0;
                    // A rightward swipe of more than 50px (for example from x 100 to 180) restores
                    // the row, but only when spread out and not scrolled vertically.
                    if (x2 - x1 > 50 && !waitersStacked && waitersRecyclerView.getScrollY() == 0) {
                        final LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) mRestInfoContainer.getLayoutParams();

                        if (infoParams.weight != 1.1) {
                            // Grows the weight as 1.1 × t over 300ms, so it ends back at 1.1, and
                            // moves the row back to the stacked decoration.
                            ogRestInfoHeight = mRestInfoContainer.getHeight();
                            Animation a = new Animation() {
                                @Override
                                protected void applyTransformation(float interpolatedTime, Transformation t) {
                                    // Grow the info container's weight from 0 to 1.1
                                    infoParams.weight = 1.1f * (interpolatedTime);
                                    infoParams.height = ogRestInfoHeight;
                                    mRestInfoContainer.setLayoutParams(infoParams);
                                }
                            };
                            a.setDuration(300);
                            mRestInfoContainer.startAnimation(a);
                            waitersStacked = !waitersStacked;
                            waitersRecyclerView.removeItemDecoration(spaceDecor);
                            waitersRecyclerView.addItemDecoration(stackDecor);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // Any failure during fling handling is logged and the fling is reported as not
                    // handled.
                    Timber.e(e, e.getMessage());
                }

                return false;
            }
        }

        private void bindRestaurant(int position, RestaurantHolder restaurantHolder, Restaurant restaurant) {
            restaurantHolder.mRestNameTextView.setText(restaurant.name);

            //Set up time RV
            restaurantHolder.timeSlotsRecylerView.scrollToPosition(0);
            // Restaurants missing from the slot map get a null list, and ShiftAdapter then shows
            // no buttons.
            restaurantHolder.shiftAdapter.setShifts(restaurant, availTimesMap.get(restaurant.id));

            //Set up waiter RV
            restaurantHolder.waitersRecyclerView.scrollToPosition(0);
            // Each bind passes the holder to the adapter so avatar taps can expand this card.
            restaurantHolder.waitersAdapter.setRestaurantHolder(restaurantHolder);
            restaurantHolder.waitersAdapter.setWaiterList(restaurant.id, restaurant.waiterList);

            //Set image for cuisine
            if (!restaurant.cuisineList.isEmpty()) {
                // The image comes from the first cuisine only. A missing URL or an empty cuisine
                // list falls back to the bundled background.
                String cuisineUrl = CuisineCache.getCuisineImage(restaurant.cuisineList.get(0));

                if (cuisineUrl != null) {
                    glideManager.load(cuisineUrl)
                            .into(restaurantHolder.mRestCuisineImageView);
                } else {
                    loadFallbackCuisineImage(restaurantHolder);
                }
            } else {
                loadFallbackCuisineImage(restaurantHolder);
            }

            //Set rating
            restaurantHolder.mRestRating.setRating(restaurant.yelpInfo != null
                    && restaurant.yelpInfo.rating > 0 ? restaurant.yelpInfo.rating : restaurant.rating);

            // Build restaurant info string
            String street = RestaurantUtil.getStreet(restaurant);
            String distanceInMiles = RestaurantUtil.getDistance("%s mi", restaurant);
            String cuisineList = RestaurantUtil.getCuisineDetails(restaurant);

            StringBuilder stringBuilder = new StringBuilder();

            // The info text joins the non-empty parts: "12 Main St", "Thai" and "0.4 mi" give "12
            // Main St\nThai | 0.4 mi". Without a cuisine it is "12 Main St\n0.4 mi".
            if (street != null && !street.isEmpty()) {
                stringBuilder.append(street);
                if (((cuisineList != null && !cuisineList.isEmpty()) || (distanceInMiles != null && !distanceInMiles.isEmpty()))) {
                    stringBuilder.append("\n");
                }
            }

            if (cuisineList != null && !cuisineList.isEmpty()) {
                stringBuilder.append(cuisineList);
                if (distanceInMiles != null && !distanceInMiles.isEmpty()) {
                    stringBuilder.append(" | ");
                }
            }

            if (distanceInMiles != null && !distanceInMiles.isEmpty()) {
                stringBuilder.append(distanceInMiles);
            }

            //Set restaurant details information
            restaurantHolder.mRestInfoTextView.setText(stringBuilder.toString());

            //Set expense information
            StringBuilder priceBuilder = new StringBuilder();

            // The review count appears in parentheses only when positive, so 85 reviews give
            // "(85)".
            if (restaurant.yelpInfo != null && restaurant.yelpInfo.reviewCount > 0) {
                priceBuilder
                        .append("(")
                        .append(restaurant.yelpInfo.reviewCount)
                        .append(")");
            }

            // The bullet separator is added only when a review count precedes it and a price
            // follows, giving for example "(85) • $$".
            if (priceBuilder.length() > 0 && restaurant.price > 0) {
                priceBuilder
                        .append(" ")
                        .append("\u2022")
                        .append(" ");
            }

            // One dollar sign per price level. A price of 0 or less adds none, and with no reviews
            // the text is empty.
            for (int i = 0; i < restaurant.price; i++) {
                priceBuilder.append("$");
            }

            restaurantHolder.mRestReviewTextView.setText(priceBuilder.toString());

            if (waitersLoaded) {
            }
        }

        /**
         * The bundled faceted background used whenever a cuisine image URL cannot be found.
         */
        private void loadFallbackCuisineImage(RestaurantHolder restaurantHolder) {
            glideManager.fromResource()
                    .load(R.drawable.faceted_background)
                    .into(restaurantHolder.mRestCuisineImageView);
        }

        public class OfferHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_offer_avatar)
            RoundedImageView avatarImageView;
            @BindView(R.id.item_offer_msg_iv)
            ImageView imageView;
            @BindView(R.id.item_offer_waiter_name)
            TextView waiterName;
            @BindView(R.id.item_offer_waiter_request_button)
            Button requestButton;
            @BindView(R.id.item_offer_availability)
            AvailabilityView availabilityView;
            @BindView(R.id.item_offer_message_tv)
            TextView messageTextView;
            @BindView(R.id.item_offer_feed_delete_iv)
            ImageView deleteView;
            @BindView(R.id.item_offer_rest_name)
            TextView restName;
            @BindView(R.id.item_offer_feed_flair_picker_view)
            FlairPickerView flairPickerView;

            public OfferHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(OfferHolder.this, itemView);
            }
        }

        /**
         * Each of waiter, restaurant and offer is optional. Their views are updated only when they
         * are present, except the message and image views, which are hidden when there is no
         * offer.
         */
        private void bindWaiter(OfferHolder offerHolder, OffersBean item) {
            Waiter waiter = item.waiter;
            Restaurant restaurant = item.restaurant;
            Offer offer = item.offer;

            if (restaurant != null) {
                offerHolder.restName.setText(restaurant.name);
            }

            if (waiter != null) {
                glideManager.load(waiter.profileImageUrl)
                        .asBitmap()
                        .into(offerHolder.avatarImageView);

                offerHolder.waiterName.setText(waiter.firstName + " " + waiter.lastName);

                // A waiter counts as available when a today entry exists in their availability.
                Waiter.Availability availability = AvailabilityUtil.getTodayAvailability(waiter.availability);
                boolean isAvailable = availability != null;
                offerHolder.availabilityView.setAvailableList(isAvailable, waiter.availability);

                // The owner is the waiter whose userId equals the session user's. The owner sees
                // the delete icon, and only available non-owners see the request button.
                boolean isOwner = waiter.userId == SessionManager.getSessionUser().userId;
                int buttonVisibilty = isOwner ? View.VISIBLE : View.GONE;

                if (offerHolder.deleteView.getVisibility() != buttonVisibilty) {
                    offerHolder.deleteView.setVisibility(buttonVisibilty);
                }

                if (isAvailable && !isOwner) {
                    offerHolder.requestButton.setVisibility(View.VISIBLE);
                } else {
                    offerHolder.requestButton.setVisibility(View.GONE);
                }
            }

            if (offer != null) {
                // The expiry is stored in seconds, so it is multiplied by 1000 before going into
                // the adapter's calendar.
                calendar.setTimeInMillis(offer.expUnix * 1000L);
                offerHolder.messageTextView.setText(offer.desc);
                offerHolder.messageTextView.setVisibility(View.VISIBLE);
            } else {
                offerHolder.messageTextView.setVisibility(View.GONE);
            }

            // The message image is shown only when the offer has an image URL, and is loaded only
            // then.
            int msgImageVisibility = offer != null && offer.imageUrl != null ? View.VISIBLE : View.GONE;

            if (offerHolder.imageView.getVisibility() != msgImageVisibility) {
                offerHolder.imageView.setVisibility(msgImageVisibility);
            }

            if (msgImageVisibility == View.VISIBLE) {
                Glide.with(getContext())
                        .load(offer.imageUrl)
                        .asBitmap()
                        .into(offerHolder.imageView);
            }
        }

        /**
         * Ignores the constraint. It keeps restaurants whose cuisines match the presenter's
         * filter, passes offers through, and builds half-hour slots for each kept restaurant from
         * filterCalendar.
         */
        class RestaurantFilter extends Filter {

            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // performFiltering runs on the Filter's worker thread, so the presenter and
                // filterCalendar are read off the UI thread.
                ArrayList<String> applicableFilterList = presenter.getCuisineFilter();
                List<SearchItem> filterList = new ArrayList<>();

                int dataSize = backUpList.size();
                Timber.i("Restaurant Feed - %d items to be filtered", dataSize);
                for (int i = 0; i < dataSize; i++) {
                    SearchItem item = backUpList.get(i);

                    if (item instanceof Restaurant) {
                        Restaurant restaurant = (Restaurant) item;
                        boolean filterMatch = true;

                        // A null or empty filter keeps every restaurant. Otherwise one shared
                        // cuisine is enough: a filter of [Thai, Sushi] keeps a restaurant listed
                        // as [Pizza, Thai].
                        if (applicableFilterList != null && !applicableFilterList.isEmpty()) {
                            filterMatch = false;
                            for (int j = 0; j < restaurant.cuisineList.size(); j++) {
                                String restaurantCuisine = restaurant.cuisineList.get(j);

                                if (applicableFilterList.contains(restaurantCuisine)) {
                                    filterMatch = true;
                                    break;
                                }
                            }
                        }

                        if (filterMatch) {
                            // Adds a copy made with the copy constructor; getFullRestaurant maps
                            // copies back to originals by id.
                            Restaurant newRestaurant = new Restaurant(restaurant);
                            filterList.add(newRestaurant);
                        }
                    } else if (item instanceof OffersBean) {
                        // Offers are kept in their original order no matter which cuisine filter
                        // is set.
                        filterList.add(item);
                    }
                }

                ArrayMap<Long, List<Long>> map = new ArrayMap<>();
                Calendar startCal = Calendar.getInstance();

                //Build half-hour time slots, from the rounded filter time up to 23:00, for each restaurant
                for (int i = 0; i < filterList.size(); i++) {
                    // Rounds the filter time up to the next half hour: 18:05 gets +25 and 18:10
                    // gets +20, both giving 18:30, while 18:30 stays as it is.
                    startCal.setTimeInMillis(filterCalendar.getTimeInMillis());
                    int minute = startCal.get(Calendar.MINUTE);

                    int remainder = minute % 30;
                    int minutesToSet = 0;

                    if (remainder >= 10) {
                        minutesToSet = 30 - remainder;
                    } else if (remainder > 0) {
                        minutesToSet = 30 - remainder;
                    }

                    startCal.add(Calendar.MINUTE, minutesToSet);
                    SearchItem item = filterList.get(i);

                    if (item instanceof Restaurant) {
                        Restaurant restaurant = (Restaurant) item;

                        List<Long> shiftList = new ArrayList<>();
                        int lastSlotHour = 23;

                        // Adds slots until the hour reaches 23 or the day changes: a start of
                        // 18:30 gives 18:30 through 22:30, nine slots. A start that rounds to
                        // 23:00 or later gives an empty list.
                        while (startCal.get(Calendar.HOUR_OF_DAY) != lastSlotHour
                                && startCal.get(Calendar.DAY_OF_YEAR) == filterCalendar.get(Calendar.DAY_OF_YEAR)) {
                            long desiredTime = startCal.getTimeInMillis();
                            shiftList.add(desiredTime);
                            startCal.add(Calendar.MINUTE, 30);
                        }

                        // Keyed by restaurant id, so a repeated id keeps only the last list.
                        map.put(restaurant.id, shiftList);
                    }
                }

                Timber.i("Restaurant Feed - %d items to be show after Filtering", filterList.size());

                // Lists and map travel together in one Pair, which publishResults unpacks on the
                // UI thread.
                filterResults.values = new Pair<>(filterList, map);
                filterResults.count = filterList.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values are treated as an empty result and clear both lists.
                if (results.values == null) {
                    setFilteredList(null, null);
                } else {
                    Pair<List<SearchItem>, ArrayMap<Long, List<Long>>> filteredPair =
                            (Pair<List<SearchItem>, ArrayMap<Long, List<Long>>>) results.values;
                    setFilteredList(filteredPair.first, filteredPair.second);
                }
            }
        }

        @Override
        public Filter getFilter() {
            return twFilter;
        }
    }

    /**
     * One button per slot timestamp plus a trailing button, so a list of 9 slots gives 10 buttons.
     * The trailing button shows "view more" and opens a request without a preset time.
     */
    public class ShiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Restaurant restaurant;
        List<Long> timestampList;
        public class TimeHolder extends RecyclerView.ViewHolder {
            Button button;

            public TimeHolder(View itemView) {
                super(itemView);
                button = (Button) ((ViewGroup) itemView).getChildAt(0);
            }
        }

        private String deviceId;
        private final Calendar calendar = Calendar.getInstance();
        private final SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaa", Locale.getDefault());
        /**
         * Captured in seconds when the adapter is created, not when it binds.
         */
        long currentTimeUnix = System.currentTimeMillis() / 1000;

        public void setShifts(Restaurant restaurant, List<Long> timestampList) {
            this.restaurant = restaurant;
            this.timestampList = timestampList;
            // The device id is read again on every setShifts, before notifyDataSetChanged rebinds
            // the buttons.
            deviceId = RegistrationIntentService.getDeviceId(getContext());

            notifyDataSetChanged();
        }

        public ShiftAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View v = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_shift_button, parent, false);
            final TimeHolder timeHolder = new TimeHolder(v);
            timeHolder.button.setOnClickListener(view -> {
                // The trailing button's position equals the list size, so desiredTime is null and
                // no timestamp is put in the intent.
                int restaurantIndex = timeHolder.getAdapterPosition();
                Long desiredTime = restaurantIndex < timestampList.size() ? timestampList.get(restaurantIndex) : null;

                // The slot's restaurant is mapped back to its backUpList original. If no match is
                // found, the click does nothing and no event is sent.
                Restaurant fullRestaurant = getFullRestaurant(restaurant);
                if (fullRestaurant != null) {
                    EventUtil eventUtil = EventUtil.get();
                    eventUtil.add(new EventApi.Event("restaurant_timeslot_tapped", null, deviceId));
                    eventUtil.send();

                    Intent requestIntent = new Intent(getActivity(), TableRequestActivity.class);
                    requestIntent.putExtra("restaurant", fullRestaurant);

                    if (desiredTime != null) {
                        requestIntent.putExtra("extra_timestamp_millis", desiredTime);
                    }

                    getActivity().startActivityForResult(requestIntent, 0);
                }
            });
            return timeHolder;
        }

        /**
         * Same lookup as the card adapter's, a first-match id scan over
         * restaurantCardAdapter.backUpList.
         */
        Restaurant getFullRestaurant(Restaurant restaurant) {
            Restaurant fullRestaurant = null;
            for (int i = 0; i < restaurantCardAdapter.backUpList.size(); i++) {
                if (!(restaurantCardAdapter.backUpList.get(i) instanceof Restaurant)) {
                    continue;
                }
                Restaurant candidate = (Restaurant) restaurantCardAdapter.backUpList.get(i);
                if (candidate.id == restaurant.id) {
                    fullRestaurant = candidate;
                    break;
                }
            }
            return fullRestaurant;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            if (vh instanceof TimeHolder) {
                final TimeHolder timeHolder = (TimeHolder) vh;
                // Slot times are formatted as 12-hour time with AM/PM, and the position past the
                // last slot gets the "view more" label.
                Long desiredTime = position < timestampList.size() ? timestampList.get(position) : null;

                if (desiredTime != null) {
                    calendar.setTimeInMillis(desiredTime);
                    timeHolder.button.setText(sdf.format(calendar.getTime()));
                } else {
                    timeHolder.button.setText(R.string.view_more);
                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder is reused only at the same position.
            return position;
        }

        @Override
        public int getItemCount() {
            // A null list gives no buttons; otherwise there is one per slot plus the trailing
            // button.
            return timestampList != null ? timestampList.size() + 1 : 0;
        }
    }

    /**
     * Binds a restaurant's waiter avatars in reverse order for the reversed row. A restaurant
     * without waiters shows one placeholder avatar chosen from its id.
     */
    public class WaitersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_HEADER = 0;
        public static final int TYPE_WAITER = 1;
        public static final int TYPE_EMPTY = 2;
        private List<Waiter> waiterList;
        private long restaurantId;
        private RequestManager glideManager;
        /**
         * One transformation instance is shared by placeholder loads; waiter avatars create a new
         * one on each bind.
         */
        private CropCircleTransformation cropCircleTransformation;
        private RestaurantCardAdapter.RestaurantHolder restaurantHolder;

        public WaitersAdapter() {
            glideManager = Glide.with(getContext());
            cropCircleTransformation = new CropCircleTransformation(getContext());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case TYPE_WAITER:
                    View v = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_waiter_thumbnail, parent, false);
                    final WaiterHolder thumbnailHolder = new WaiterHolder(v);
                    thumbnailHolder.roundedImageView.setOnClickListener(view -> {
                        // While the row is stacked and has more than one item, a tap expands the
                        // card instead of opening a profile. onSingleTapUp never reads its event,
                        // so passing null works.
                        if (restaurantHolder.waitersStacked && getItemCount() > 1) {
                            restaurantHolder.onSingleTapUp(null);
                        } else {
                            int waiterIndex = thumbnailHolder.getAdapterPosition();
                            // The index is reversed to match the reversed layout: with 3 waiters,
                            // position 0 opens waiterList[2].
                            Waiter userWaiter = waiterList.get(waiterList.size() - waiterIndex - 1);

                            Intent profileIntent = new Intent(getContext(), ProfileWaiterActivity.class);
                            profileIntent.putExtra("extra_waiter", userWaiter);
                            getActivity().startActivityForResult(profileIntent, 0);
                        }
                    });
                    holder = thumbnailHolder;
                    break;
                // Header and empty types both inflate the thumbnail layout and are wrapped in
                // EmptyHolder; the empty click listener stops taps from doing anything.
                case TYPE_HEADER:
                case TYPE_EMPTY:
                default:
                    View emptyView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_waiter_thumbnail, parent, false);
                    emptyView.setOnClickListener(v1 -> {

                    });
                    holder = new EmptyHolder(emptyView);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            switch (getItemViewType(position)) {
                case TYPE_WAITER:
                    WaiterHolder thumbnailHolder = ((WaiterHolder) vh);
                    // The same reversed index as the click handler, so each avatar image matches
                    // the profile its tap opens.
                    Waiter waiter = waiterList.get(waiterList.size() - position - 1);

                    if (waiter != null && waiter.profileImageUrl != null) {
                        glideManager.load(waiter.profileImageUrl)
                                .error(R.drawable.bg_avatar_placeholder)
                                .placeholder(R.drawable.bg_avatar_placeholder)
                                .bitmapTransform(new CropCircleTransformation(getContext()))
                                .into(thumbnailHolder.roundedImageView);
                    }
                    break;
                case TYPE_HEADER:
                    HeaderHolder headerHolder = (HeaderHolder) vh;
                    headerHolder.imageView.setImageResource(R.drawable.ic_waiters_stamp_header_inset);
                    break;
                case TYPE_EMPTY:
                default:
                    EmptyHolder emptyHolder = (EmptyHolder) vh;
                    // The restaurant id is cast to int before being turned into a placeholder URL.
                    String url = avatarManager.getAvatarUrl((int) restaurantId);
                    glideManager.load(url).asBitmap()
                            .transform(cropCircleTransformation)
                            .into(emptyHolder.imageView);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A null or empty list makes every position a placeholder; any other list makes every
            // position a waiter.
            return waiterList == null || waiterList.isEmpty() ? TYPE_EMPTY : TYPE_WAITER;
        }

        public void setWaiterList(long restaurantId, List<Waiter> waiterList) {
            this.restaurantId = restaurantId;
            this.waiterList = waiterList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list gives 2 placeholders, an empty list gives 1, and 3 waiters give 3.
            return waiterList != null ? waiterList.isEmpty() ? 1 : waiterList.size() : 2;
        }

        /**
         * Links the adapter to the card it is bound in, so avatar taps can expand that card.
         */
        public void setRestaurantHolder(RestaurantCardAdapter.RestaurantHolder restaurantHolder) {
            this.restaurantHolder = restaurantHolder;
        }

        public class WaiterHolder extends RecyclerView.ViewHolder {
            final ImageView roundedImageView;

            public WaiterHolder(View itemView) {
                super(itemView);
                // The thumbnail layout's root view must be an ImageView, because the holder casts
                // it directly.
                roundedImageView = (ImageView) itemView;
            }
        }

        public class EmptyHolder extends RecyclerView.ViewHolder {

            final ImageView imageView;

            public EmptyHolder(View itemView) {
                super(itemView);
                imageView = ((ImageView) itemView);
                // Placeholder images are scaled to fit the view and centred, keeping their aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {

            final ImageView imageView;

            public HeaderHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView;

            }
        }
    }

    /**
     * Shows 100 identical skeleton cards, with nothing to bind, until setRestaurants fades to the
     * real adapter.
     */
    public class EmptyStateAdapter extends RecyclerView.Adapter<EmptyStateAdapter.EmptyHolder> {

        @Override
        public EmptyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_restaurant_skeleton_card, parent, false);

            return new EmptyHolder(v);
        }

        @Override
        public void onBindViewHolder(EmptyHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // A fixed count of 100 fills the screen with skeleton cards whatever the real result
            // size is.
            return 100;
        }

        public class EmptyHolder extends RecyclerView.ViewHolder {

            public EmptyHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
