/*
 * Shows restaurants as markers on a Google map, with a bottom sheet for the one the user taps.
 * onViewCreated adds or reattaches a SupportMapFragment, and once the map arrives
 * onMapLockAndLoaded wires up the ClusterManager and listeners and asks the presenter for
 * restaurants. setRestaurants then triggers filterRestaurantsByBounds, which keeps up to 50
 * restaurants inside mCurrentMapBounds on a computation thread and hands them to displayMarkers on
 * the main thread. Camera moves feed the same filter through a debounced static Handler. The
 * fragment's mSelectedMarker and RestaurantRenderer's isMarkerSelected together decide whether
 * each marker is drawn as selected, faded or normal.
 */
package com.melroro.android.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.RestaurantsModule;
import com.melroro.android.di.components.DaggerRestaurantsComponent;
import com.melroro.android.table.TableRequestActivity;
import com.melroro.android.util.RestaurantUtil;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RestaurantsMapFragment extends BaseFragment implements GoogleMap.OnCameraIdleListener, ClusterManager
        .OnClusterItemClickListener<RestaurantsMapFragment.RestaurantMarker>, RestaurantsContract.View, TimeFilterDialogFragment.OnDismissListener {

    /**
     * Unique tag for this fragment
     */
    public static final String TAG = "tag_restaurant_map_fragment";

    /**
     * Tags queued filter requests so onCameraIdle can drop a pending one with removeMessages
     * before queueing the next.
     */
    public static final int WHAT_CAMERA_FILTER = 101;

    /**
     * Milliseconds the camera must stay idle before filtering. For example, idle events 300 ms
     * apart cause a single filter, run 500 ms after the second one.
     */
    private static final int DEFAULT_FILTER_DELAY = 500;

    // Debounces camera movements: filters restaurants once the camera has been idle for a while
    static final Handler mCameraHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message holds only a weak reference, so a queued filter does not keep a
            // destroyed fragment alive. A cleared reference or a detached fragment turns the
            // message into a no-op.
            WeakReference<RestaurantsMapFragment> weakReference = (WeakReference<RestaurantsMapFragment>) msg.obj;
            if (weakReference != null && weakReference.get() != null) {
                RestaurantsMapFragment mapFragment = weakReference.get();
                if (mapFragment.isAdded()) {
                    mapFragment.filterRestaurantsByBounds();
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing by default.
            return false;
        }
    });


    /**
     * Set true once the map callback arrives, and carried across saved state by the Icepick
     * injector.
     */
    boolean isMapReady;

    /**
     * Set true when the presenter delivers restaurants, and also kept in saved state.
     */
    boolean isFeedReady;

    /**
     * Taken from MainActivity in inject and left null for any other host. onBookTableClicked reads
     * its millis, so booking expects a MainActivity host.
     */
    Calendar filterCalendar;

    @Inject
    RestaurantsContract.Presenter presenter;

    @BindView(R.id.map_progress_bar)
    View progressBar;

    /**
     * Null until the getMapAsync callback runs onMapLockAndLoaded.
     */
    GoogleMap map;

    /**
     * Created in onMapLockAndLoaded. displayMarkers and onCloseClicked use it without a null
     * check, so they require the map to be loaded first.
     */
    ClusterManager<RestaurantMarker> mClusterManager;

    BottomSheetBehavior<View> bottomNavigationView;

    @BindView(R.id.map_info_container_cl)
    RelativeLayout relativeLayout;

    @BindView(R.id.map_restaurant_info_name_tv)
    TextView nameTextView;

    @BindView(R.id.map_restaurant_info_geo_tv)
    TextView geoTextView;

    @BindView(R.id.map_restaurant_info_other_tv)
    TextView infoTextView;

    /**
     * Snapshot of the visible region, taken on map load and on each camera idle, and read later by
     * the background filter.
     */
    LatLngBounds mCurrentMapBounds;

    /**
     * The tapped marker. displayMarkers reuses this exact instance for the matching restaurant id,
     * so its drawn marker can still be found after a refilter.
     */
    RestaurantMarker mSelectedMarker;

    private Unbinder unbinder;

    /**
     * Besides hiding the sheet, this resets the selected marker's icon and clears the renderer
     * flag, so later renders use the normal icon rather than the faded one.
     */
    @OnClick(R.id.restaurant_close_button)
    public void onCloseClicked(View view) {
        bottomNavigationView.setState(BottomSheetBehavior.STATE_HIDDEN);
        if (mSelectedMarker != null) {
            // Must run before mSelectedMarker is cleared, because it looks up the drawn marker
            // from that field.
            hideSelectedMarker();
            mSelectedMarker = null;
            ClusterRenderer<RestaurantMarker> renderer = mClusterManager.getRenderer();
            if (renderer instanceof RestaurantRenderer) {
                ((RestaurantRenderer) renderer).setMarkerSelected(false);
            }
        }
    }

    /**
     * Puts the normal icon back on the currently selected marker. getMarker returns null when the
     * item has no drawn marker, and then nothing changes. The cast relies on the renderer set in
     * onMapLockAndLoaded.
     */
    void hideSelectedMarker() {
        RestaurantRenderer renderer = (RestaurantRenderer) mClusterManager.getRenderer();
        if (mSelectedMarker != null) {
            Marker marker = renderer.getMarker(mSelectedMarker);
            if (marker != null) {
                marker.setIcon(renderer.unselectedBitmapDescriptor);
            }
        }
    }

    /**
     * Passes the selected restaurant and the filter time to TableRequestActivity. Because it
     * starts through the activity, the result goes to the activity's onActivityResult.
     */
    @OnClick(R.id.map_book_table_button)
    public void onBookTableClicked(View view) {
        if (mSelectedMarker != null) {
            Intent intent = new Intent(getActivity(), TableRequestActivity.class);
            intent.putExtra("restaurant", mSelectedMarker.restaurant);
            intent.putExtra("extra_timestamp_millis", filterCalendar
                    .getTimeInMillis());
            getActivity().startActivityForResult(intent, 0);
        }
    }

    void filterRestaurantsByBounds() {
        // Shown here and hidden at the end of displayMarkers, including the error paths, which
        // also call it.
        showProgress(true);

        Observable.fromCallable(() -> {
            List<SearchItem> ogRestaurants = presenter.getRestaurantList();
            List<SearchItem> filteredRestaurants = new ArrayList<>();

            for (int i = 0; i < ogRestaurants.size(); i++) {
                // Stops scanning after 50 matches, so only the first 50 in presenter list order
                // appear. For example, 80 restaurants in view yield the first 50.
                if (filteredRestaurants.size() >= 50) {
                    break;
                }

                SearchItem item = ogRestaurants.get(i);
                // SearchItems that are not Restaurant are skipped.
                if (item instanceof Restaurant) {
                    Restaurant restaurant = (Restaurant) item;
                    // Reads mCurrentMapBounds as it stands when this runs on the computation
                    // thread.
                    if (mCurrentMapBounds.contains(new LatLng(restaurant.latitude, restaurant.longitude))) {
                        filteredRestaurants.add(restaurant);
                    }
                }
            }
            return filteredRestaurants;
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return new ArrayList<>();
                })
                .subscribe(this::displayMarkers, throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    displayMarkers(new ArrayList<>());
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_restaurants_map, container, false);
        // Binding must come first, since relativeLayout is needed by BottomSheetBehavior.from.
        unbinder = ButterKnife.bind(this, view);
        bottomNavigationView = BottomSheetBehavior.from(relativeLayout);
        bottomNavigationView.setHideable(true);
        // The sheet stays hidden until a marker is tapped. It is made hideable before being set
        // hidden.
        bottomNavigationView.setState(BottomSheetBehavior.STATE_HIDDEN);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On first creation a new map fragment is added. On recreation the child fragment manager
        // already restored one, so it is only reconnected. If none is found, no map callback
        // arrives and map stays null.
        if (savedInstanceState == null) {
            initializeMap();
        } else {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map_container);
            if (mapFragment != null) {
                mapFragment.getMapAsync(googleMap -> onMapLockAndLoaded(googleMap));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are not handled here, so they go on to other handlers.
        return false;
    }

    private void initializeMap() {

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();

        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.map_container, mapFragment)
                .commit();

        // commit is asynchronous, but getMapAsync can be called right away; the callback runs once
        // the map is ready.
        mapFragment.getMapAsync(googleMap -> onMapLockAndLoaded(googleMap));
    }

    /**
     * Runs the setup in order: bounds are read before centering, so the first bounds are the
     * pre-move region, and onCameraIdle refreshes them later. The fetch comes last so that
     * setRestaurants finds mClusterManager ready.
     */
    void onMapLockAndLoaded(GoogleMap googleMap) {
        isMapReady = true;
        map = googleMap;

        // Stops the user from zooming out past level 15.
        map.setMinZoomPreference(15);
        mCurrentMapBounds = map.getProjection().getVisibleRegion().latLngBounds;

        centerCameraInUser();

        mClusterManager = new ClusterManager<>(getContext(), map);
        mClusterManager.setRenderer(new RestaurantRenderer(getContext(), map, mClusterManager));
        mClusterManager.setOnClusterItemClickListener(this);
        // The fragment is the idle listener and forwards to the cluster manager. Marker clicks go
        // to the cluster manager, which calls onClusterItemClick.
        map.setOnCameraIdleListener(this);
        map.setOnMarkerClickListener(mClusterManager);

        presenter.fetchRestaurants(null);
    }

    /**
     * Moves the camera to the first enabled provider's last known location at zoom 18. Without
     * location permission the camera is left unchanged.
     */
    private void centerCameraInUser() {
        // Nothing to do without location permission
        if (!PermissionUtils.Location.checkPermissionGranted(getContext())) {
            return;
        }

        // Shows the my-location layer, which the permission check above allows.
        if (!map.isMyLocationEnabled()) {
            map.setMyLocationEnabled(true);
        }
        // Get LocationManager object from System Service LOCATION_SERVICE
        LocationManager locationManager = (LocationManager) getContext()
                .getSystemService(Context.LOCATION_SERVICE);

        // Get Current Location from the first enabled provider with a last known location
        Location myLocation = null;
        // Only enabled providers are returned. The first one with a non-null last known location
        // wins, and if none has one, nothing moves.
        List<String> providers = locationManager.getProviders(true);
        for (int i = 0; i < providers.size(); i++) {
            String provider = providers.get(i);
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                myLocation = location;
                break;
            }
        }

        // Set map center to user's location
        if (myLocation != null) {
            // Get latitude of the current location
            double latitude = myLocation.getLatitude();
            // Get longitude  of the current location
            double longitude = myLocation.getLongitude();
            // Create a LatLng object for the current location
            LatLng latLng = new LatLng(latitude, longitude);
            CameraPosition position = CameraPosition.fromLatLngZoom(latLng, 18);
            map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before super, so bound fields must not be used after this.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void inject() {
        // Builds the DI component with this fragment as the view and injects presenter.
        DaggerRestaurantsComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .restaurantsModule(new RestaurantsModule(this))
                .build()
                .inject(this);

        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            filterCalendar = mainActivity.timeTableRequestComponent.getFilterCalendar();
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void requestLocationPermission() {
    }

    @Override
    public void checkPermissionSetting(boolean userRequest) {
        // NOT USED
    }

    /**
     * Ignores both arguments. The filter re-reads the full list from presenter.getRestaurantList
     * instead.
     */
    @Override
    public void setRestaurants(List<SearchItem> restaurantList, Map<Long, List<Long>>
            availTimesMap) {
        isFeedReady = true;
        filterRestaurantsByBounds();
    }

    /**
     * Rebuilds every cluster item from the list; a null list just clears the map. cluster redraws,
     * and the progress bar started by the filter is hidden.
     */
    void displayMarkers(List<SearchItem> restaurantList) {
        mClusterManager.clearItems();

        if (restaurantList != null) {
            for (int i=0; i<restaurantList.size(); i++) {
                SearchItem searchItem = restaurantList.get(i);
                if (searchItem instanceof Restaurant) {
                    Restaurant restaurant = (Restaurant) searchItem;

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(restaurant.latitude, restaurant.longitude));
                    markerOptions.title(restaurant.name);

                    // Reuses the same selected instance, matched by restaurant id, so
                    // hideSelectedMarker and the renderer keep finding it across refilters.
                    if (mSelectedMarker != null && mSelectedMarker.restaurant.id == restaurant
                            .id) {
                        mClusterManager.addItem(mSelectedMarker);
                    } else {
                        mClusterManager.addItem(new RestaurantMarker(restaurant));
                    }
                }
            }
        }

        mClusterManager.cluster();
        showProgress(false);
    }

    /**
     * Builds "distance | cuisine | pricing" and leaves out empty parts. For example, empty pricing
     * and cuisine "Thai" give "0.3 mi away | Thai". When both are empty only the distance is set
     * and visibility is left as is.
     */
    void setRestaurantInfo(Restaurant restaurant) {
        nameTextView.setText(restaurant.name);
        geoTextView.setText(RestaurantUtil.getStreet(restaurant));

        String pricingStr = RestaurantUtil.getPricingDetails(restaurant);
        String catStr = RestaurantUtil.getCuisineDetails(restaurant);
        String distanceStr = RestaurantUtil.getDistance("%s mi away", restaurant);

        if (pricingStr.length() + catStr.length() == 0) {
            infoTextView.setText(distanceStr);
        } else if (pricingStr.length() == 0) {
            infoTextView.setText(distanceStr + " | " + catStr);
            infoTextView.setVisibility(View.VISIBLE);
        } else if (catStr.length() == 0) {
            infoTextView.setText(distanceStr + " | " + pricingStr);
            infoTextView.setVisibility(View.VISIBLE);
        } else {
            infoTextView.setText(distanceStr + " | " + catStr + " | " + pricingStr);
            infoTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTimeFilterDetails(int resultCount, int partySize, Calendar calendar) {
    }

    @Override
    public void onUsersFetched() {
        showProgress(false);
    }

    /**
     * Same as showProgress: visibility is changed only when it differs.
     */
    @Override
    public void showRefreshing(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        if (progressBar.getVisibility() != visibility) {
            progressBar.setVisibility(visibility);
        }
    }

    @Override
    public void showProgress(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        if (progressBar.getVisibility() != visibility) {
            progressBar.setVisibility(visibility);
        }
    }

    @Override
    public Snackbar showSnackbar(String message) {
        return null;
    }

    @Override
    public void onTableRequested() {
        // not used in map view
    }

    @Override
    public boolean checkPhoneValidation() {
        // not used in map view
        return false;
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }


    @Override
    public void onCameraIdle() {
        // The cluster manager needs this call to redraw its items after camera moves.
        if (mClusterManager != null) {
            mClusterManager.onCameraIdle(); // update cluster drawings
        }
        if (map != null) {
            // Cancels any filter queued by an earlier idle, so only the last pause in a burst of
            // moves runs one.
            mCameraHandler.removeMessages(WHAT_CAMERA_FILTER);
            mCurrentMapBounds = map.getProjection().getVisibleRegion().latLngBounds;

            Message message = new Message();
            message.what = WHAT_CAMERA_FILTER;
            message.obj = new WeakReference<RestaurantsMapFragment>(this);
            // The bounds captured above are the ones the filter uses 500 ms later, unless another
            // idle replaces them first.
            mCameraHandler.sendMessageDelayed(message, DEFAULT_FILTER_DELAY);
        }
    }

    /**
     * The previous selection gets its normal icon before mSelectedMarker is replaced. Then the
     * renderer is told a marker is selected, so other items render faded on later redraws. The
     * camera centers on the marker at its current zoom and the sheet expands. Returning true marks
     * the click as handled.
     */
    @Override
    public boolean onClusterItemClick(RestaurantMarker restaurantMarker) {
        restaurantMarker.isSelected = true;
        hideSelectedMarker();

        mSelectedMarker = restaurantMarker;
        RestaurantRenderer renderer = (RestaurantRenderer) mClusterManager.getRenderer();
        renderer.setMarkerSelected(true);
        Marker marker = renderer.getMarker(restaurantMarker);
        if (marker != null) {
            marker.setIcon(renderer.selectedBitmapDescriptor);
        }

        setRestaurantInfo(restaurantMarker.restaurant);

        if (map != null && marker != null) {
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(marker.getPosition(), map.getCameraPosition().zoom));
            map.animateCamera(update);
        }
        bottomNavigationView.setState(BottomSheetBehavior.STATE_EXPANDED);
        return true;
    }

    @Override
    public void onTimeFilterDialogDismissed(long selectedTimestampMillis, int seats) {
        // Only the seat count is forwarded; the timestamp is not used here.
        presenter.setPartySize(seats);
    }


    /**
     * Cluster item wrapping one restaurant, with its position computed once in the constructor. It
     * is an inner class, so creating it needs a fragment instance.
     */
    public class RestaurantMarker implements Parcelable, ClusterItem {

        Restaurant restaurant;
        LatLng geo;
        public boolean isSelected = false;

        public RestaurantMarker(Restaurant restaurant) {
            this.restaurant = restaurant;
            geo = new LatLng(restaurant.latitude, restaurant.longitude);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public LatLng getPosition() {
            return geo;
        }
    }

    public class RestaurantRenderer extends DefaultClusterRenderer<RestaurantMarker> {

        private final IconGenerator mIconGenerator;

        /**
         * Cache of cluster icons keyed by bucket.
         */
        private SparseArray<BitmapDescriptor> mIcons;

        private ShapeDrawable mColoredCircleBackground;

        private final float mDensity;

        /**
         * Created lazily on the first item render and then reused; the fragment reads them to swap
         * icons on selection.
         */
        BitmapDescriptor unselectedBitmapDescriptor;
        BitmapDescriptor unselectedFadedBitmapDescriptor;
        BitmapDescriptor selectedBitmapDescriptor;
        /**
         * True while any marker is selected; makes every unselected item render faded.
         */
        private boolean isMarkerSelected;

        public void setMarkerSelected(boolean markerSelected) {
            isMarkerSelected = markerSelected;
        }

        public RestaurantRenderer(Context context, GoogleMap map, ClusterManager<RestaurantMarker> clusterManager) {
            super(context, map, clusterManager);

            // Screen density, used to turn dp into pixels. For example, 3 dp at density 2 is 6 px.
            mDensity = context.getResources().getDisplayMetrics().density;
            mIcons = new SparseArray<>();
            mIconGenerator = new IconGenerator(context);
            mIconGenerator.setContentView(makeSquareTextView(context));
            mIconGenerator.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance);
            mIconGenerator.setBackground(makeClusterBackground());
        }

        @Override
        protected void onBeforeClusterItemRendered(RestaurantMarker item, MarkerOptions markerOptions) {
            if (unselectedBitmapDescriptor == null) {
                unselectedBitmapDescriptor = RestaurantRenderer.this.vectorToBitmap(R.drawable
                        .ic_marker_normal_inset, 1f, 1f, null);
            }
            if (unselectedFadedBitmapDescriptor == null) {
                unselectedFadedBitmapDescriptor = RestaurantRenderer.this.vectorToBitmap(R.drawable
                        .ic_marker_normal_inset, .7f, 1f, null);
            }

            if (selectedBitmapDescriptor == null) {
                selectedBitmapDescriptor = RestaurantRenderer.this.vectorToBitmap(R.drawable.ic_marker_selected_inset, 1f, 1.2f, null);
            }
            markerOptions.title(item.restaurant.name);
            // The restaurant with the selected id gets the selected icon. Otherwise the item is
            // faded while some marker is selected, and normal when none is.
            markerOptions.icon(mSelectedMarker != null && mSelectedMarker.restaurant.id == item.restaurant.id ? selectedBitmapDescriptor : isMarkerSelected ? unselectedFadedBitmapDescriptor : unselectedBitmapDescriptor);
            super.onBeforeClusterItemRendered(item, markerOptions);
        }


        @Override
        protected void onBeforeClusterRendered(Cluster<RestaurantMarker> cluster, MarkerOptions markerOptions) {
            // Icons are cached per bucket
            int bucket = getBucket(cluster);
            BitmapDescriptor descriptor = mIcons.get(bucket);
            if (descriptor == null) {
                descriptor = BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon(getClusterText(bucket)));
                mIcons.put(bucket, descriptor);
            }
            markerOptions.icon(descriptor);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<RestaurantMarker> cluster) {
            // Returning false draws every item as its own marker and never groups them.
            return false;
        }

        private LayerDrawable makeClusterBackground() {
            mColoredCircleBackground = new ShapeDrawable(new OvalShape());
            ShapeDrawable outline = new ShapeDrawable(new OvalShape());
            // Color 0 makes the outer ring transparent. The inner circle is inset by 3 dp, for
            // example 9 px at density 3.
            outline.getPaint().setColor(0);
            LayerDrawable background = new LayerDrawable(new Drawable[]{outline,
                    mColoredCircleBackground
            });
            int strokeWidth = (int) (mDensity * 3);
            background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
            return background;
        }

        private SquareTextView makeSquareTextView(Context context) {
            SquareTextView squareTextView = new SquareTextView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            squareTextView.setLayoutParams(layoutParams);
            squareTextView.setId(R.id.amu_text);
            // 12 dp of padding, for example 36 px at density 3.
            int twelveDpi = (int) (12 * mDensity);
            squareTextView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
            return squareTextView;
        }

        /**
         * Renders a drawable into an ARGB_8888 bitmap of its intrinsic size times scale, with
         * alpha mapped from 0..1 to 0..255. For example, alpha 0.7 becomes 178, and scale 1.2
         * turns 48 px into 57 px.
         */
        private BitmapDescriptor vectorToBitmap(int vectorResId, float alpha, float scale, Integer tint) {

            Drawable vectorDrawable = ResourcesCompat.getDrawable(RestaurantsMapFragment.this.getResources(), vectorResId, null);
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

            if (scale != 1f) {
                // Scaling happens on the blank bitmap before drawing, so the drawable is drawn at
                // the larger size instead of being stretched as pixels.
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
            }
            Canvas canvas = new Canvas(bitmap);
            // Bounds match the canvas, so the drawable fills the possibly scaled bitmap.
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

            if (tint != null) {
                DrawableCompat.setTint(vectorDrawable, tint);
            }
            vectorDrawable.setAlpha((int) (255 * alpha));
            vectorDrawable.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
    }
}
