/*
 * Drives the restaurant list screen: it gets the device location through a Google API client,
 * stores it in the session LocationManager, fetches a feed or search results, then completes them
 * with two bulk fetches, full restaurants first and full waiters second. The view is updated after
 * each stage, so the list shows before waiter details arrive. restaurantList and availMap are the
 * same objects handed to the view, while isInitialFetch and isSearch decide which request is made
 * and whether results are sorted by distance. initializeFilter or initGoogleApi must run before
 * connectGoogleApi so the connection callbacks that start the location lookup reach this object.
 */
package com.melroro.android.main;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.melroro.android.bulks.RestaurantBulkDelegate;
import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.util.OnSubscribeAfter;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.melroro.library.session.LocationManager;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.AvailabilityUtil;
import com.melroro.library.util.HttpErrorHandler;
import com.melroro.library.util.LocationUtils;
import com.melroro.library.util.PermissionUtils;
import com.melroro.library.util.TableSessionUtil;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RestaurantsPresenterImpl implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        RestaurantsContract.Presenter {

    /**
     * Starting party size; initializeFilter also puts it back when partySize is 0.
     */
    public static final int DEFAULT_PARTY_SIZE = 2;

    public static final int DEFAULT_MIN_INTERVAL = 15;
    public static final int DEFAULT_HOUR_OF_DAY = 19;
    public static final int DEFAULT_MINUTE = 0;

    /**
     * Holds the items last shown. setRestaurants clears and refills it rather than replacing it,
     * and the same instance goes to the view and out of getRestaurantList, so waiter changes made
     * later by mergeWaiters reach the view without a new call.
     */
    List<SearchItem> restaurantList = new ArrayList<>();

    /**
     * Cleared on every setRestaurants and passed to the view together with the list.
     */
    private Map<Long, List<Long>> availMap = new ArrayMap<>();

    // Saved and restored through RestaurantsPresenterImpl$$Icepick
    @State
    ArrayList<String> cuisineFilter = new ArrayList<>();

    public int partySize = DEFAULT_PARTY_SIZE;

    public int resultsCount = 0;

    /**
     * When true, connectGoogleApi skips the location lookup on an already connected client, and
     * setRestaurants keeps the order the server returned instead of sorting by distance.
     */
    public boolean isSearch;

    /**
     * True until the first response of fetchRestaurants arrives. While it is true the location
     * feed is requested and the query is ignored; afterwards every call runs a text search.
     */
    @State
    public boolean isInitialFetch = true;

    /**
     * May be null from the constructor, in which case initGoogleApi builds one.
     */
    GoogleApiClient mGoogleApiClient;

    RestaurantsContract.View view;
    RestaurantsContract.Data data;

    public RestaurantsPresenterImpl(RestaurantsContract.View view, RestaurantsContract.Data data, GoogleApiClient apiClient) {
        mGoogleApiClient = apiClient;
        this.view = view;
        this.data = data;
    }

    /**
     * An unconnected client is connected, and onConnected later calls getLocation. An already
     * connected client fires no such callback, so the permission check and location lookup are
     * done here directly, except in search mode.
     */
    @Override
    public void connectGoogleApi() {
        if (mGoogleApiClient != null) {
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            } else {
                if (!PermissionUtils.Location.checkPermissionGranted(view.getContext())) {
                    view.requestLocationPermission();
                } else if (!isSearch) {
                    getLocation();
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            Icepick.restoreInstanceState(this, savedInstanceState);
    }

    /**
     * A partySize of 0 falls back to 2 before the client is prepared. This has to run before
     * connectGoogleApi, because initGoogleApi registers the callbacks the connection relies on.
     */
    @Override
    public void initializeFilter() {
        if (partySize == 0) partySize = DEFAULT_PARTY_SIZE;
        initGoogleApi();
    }

    @Override
    public void disconnectGoogleApi() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Reads the stored coordinates, picks the feed or the search request with 2000.0 passed as
     * given, and hands a non-empty result to processSearch.
     */
    @Override
    public void fetchRestaurants(String query) {
        LocationManager manager = SessionManager.getLocationManager();
        double latitude = manager.getLat();
        double longitude = manager.getLon();

        // Both coordinates being exactly 0.0 is taken as no known location, so the request is
        // skipped and the user is asked to enable Location.
        if (latitude == 0.0 && longitude == 0.0) {
            view.showProgress(false);
            view.showRefreshing(false);
            view.showSnackbar("An error occurred. Please make sure Location is enabled");
        } else {
            view.showRefreshing(true);

            final long timer = System.nanoTime();

            Observable<SearchData.Restaurants.Response> observable ;

            // The first call uses the feed. Once any response has arrived isInitialFetch is false,
            // so a later fetchRestaurants(null) from getLocation goes to doSearch with a null
            // query.
            if(isInitialFetch) {
                observable = data.fetchRestaurantFeed(latitude, longitude, 2000.0);
            } else {
                observable = data.doSearch(query, latitude, longitude, 2000.0, 1);
            }

            // The chain stops when the fragment detaches. The request runs on the io scheduler and
            // the callbacks run on the main thread, where the view is updated.
            observable
                    .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DETACH))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(response -> {
                        // Cleared on any response, empty ones included, so the next fetch is a
                        // search.
                        isInitialFetch = false;
                        Timber.i("Fetching Feed took: %d ns", (System.nanoTime() - timer));
                        Timber.i("Restaurant Feed - %d items fetched", response != null ? response.searchItems.size() : 0);
                        // A null or empty result still clears the view, with an empty list and an
                        // empty map.
                        if(response != null && !response.searchItems.isEmpty()) {
                            processSearch(response.searchItems);
                        } else {
                            view.showProgress(false);
                            view.setRestaurants(new ArrayList<>(), new ArrayMap<>());

                        }
                    })
                    .onErrorReturn(e -> {
                        view.showRefreshing(false);
                        Timber.d(e, e.getMessage());
                        return null;
                    })
                    .subscribe();
        }
    }
    
    /**
     * Collects the id and updated value of each restaurant and waiter in the results, fetches the
     * full records in bulk, and merges them back into searchItems in two chained stages.
     * Restaurants are fetched, merged and shown first; only when that chain completes are the
     * waiters fetched, merged and sorted.
     */
    @Override
    public void processSearch(List<SearchItem> searchItems) {

        // Keyed by id and valued by updated. A repeated id keeps the value put last, and because
        // the loop runs from the end, that is the earliest item: a restaurant 5 at positions 0 and
        // 3 keeps the value from position 0.
        LongSparseArray<Long> restMap = new LongSparseArray<>();
        LongSparseArray<Long> userMap = new LongSparseArray<>();

        SessionManager.getSessionUser();
        
        for (int i = searchItems.size() -1; i >= 0; i--) {
            SearchItem searchItem = searchItems.get(i);

            if (searchItem instanceof Restaurant) {
                Restaurant rest = (Restaurant) searchItem;

                for (int j = rest.waiterList.size() - 1; j >= 0; j--) {
                    Waiter waiter = rest.waiterList.get(j);
                    userMap.put(waiter.userId, waiter.updated);
                }

                restMap.put(rest.id, rest.updated);

            } else if (searchItem instanceof OffersBean) {
                OffersBean bean = (OffersBean) searchItem;
                // An offer stands for the first restaurant of its waiter, so that list must be
                // non-empty; its updated value is sent as 0L.
                final long restId = bean.waiter.restaurantList.get(0);
                restMap.put(restId, 0L);

                userMap.put(bean.waiter.userId, bean.waiter.updated);

            }
        }

        Timber.i("Restaurant Feed - %d Restaurants requested", restMap.size());
        Timber.i("Restaurant Feed - %d Users requested", userMap.size());

        final ArrayMap<Long, Waiter> waiterArrayMap = new ArrayMap<>();
        final ArrayMap<Long, Restaurant> restArrayMap = new ArrayMap<>();

        // Each delegate stream buffers up to 10000 items while the consumer lags behind.
        final Observable<User> userObservable = UserBulkDelegate.toObservable().onBackpressureBuffer(10000);
        final Observable<Restaurant> restaurantObservable = RestaurantBulkDelegate.toObservable().onBackpressureBuffer(10000);

        final long restTimer = System.nanoTime();
        // The send of restMap is handed to OnSubscribeAfter together with the result stream.
        // toList then gathers all emitted restaurants into one list, so doOnNext runs once.
        Observable.create(new OnSubscribeAfter<>(restaurantObservable, () -> RestaurantBulkDelegate.send(data, restMap)))
                    .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DETACH))
                .toList()
                .doOnNext(restaurants -> {
                    for (int i = 0; i < restaurants.size(); i++) {
                        Restaurant restaurant = restaurants.get(i);
                        // After this loop restMap keeps only the ids the bulk fetch did not
                        // return, and restArrayMap gives mergeRestaurant a lookup by id.
                        restMap.remove(restaurant.id);
                        restArrayMap.put(restaurant.id, restaurant);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    Timber.i("Restaurant Feed - %d Restaurants bulk fetched", restArrayMap.size());
                    Timber.i("Profiling - Fetching Rests took: %d ns", (System.nanoTime() - restTimer));
                    List<SearchItem> items = mergeRestaurant(searchItems, restArrayMap);
                    setRestaurants(items);
                    Timber.i("Profiling - Showing Rests took: %d ns", (System.nanoTime() - restTimer));
                    
                    final long userTimer = System.nanoTime();

                    Observable.create(new OnSubscribeAfter<>(userObservable, () -> UserBulkDelegate.send(data, userMap)))
                            .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DETACH))
                            .toList()
                            .doOnNext(users -> {
                                for (int i = 0; i < users.size(); i++) {
                                    User user = users.get(i);
                                    userMap.remove(user.userId);
                                    // Every User emitted must be a Waiter. Otherwise the cast
                                    // throws and the handlers below log the error.
                                    Waiter waiter = (Waiter) user;
                                    waiterArrayMap.put(user.userId, waiter);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnCompleted(() -> {
                                Timber.i("Profiling - Fetching Users took: %d ns", (System.nanoTime() - userTimer));

                                // mergeWaiters changes the Restaurant objects that restaurantList
                                // already holds, so setUsers only has to re-sort and notify.
                                List<SearchItem> mergedItems = mergeWaiters(searchItems, waiterArrayMap);
                                setUsers(mergedItems);

                                Timber.i("Profiling - Showing Users took: %d ns", (System.nanoTime() - userTimer));
                            })
                            .doOnError(throwable -> {
                                Timber.e(throwable, throwable.getMessage());
                            })
                            .onErrorReturn(throwable -> {
                                Timber.e(throwable, throwable.getMessage());
                                return null;
                            })
                            .subscribe();

                })
                .doOnError(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    /**
     * Works on searchItems in place and returns the same list. A Restaurant item is swapped for
     * the bulk copy with the same id, an offer gets that copy set as its restaurant, and items
     * without a copy stay unchanged. A null or empty map leaves the list as it was.
     */
    private List<SearchItem> mergeRestaurant(List<SearchItem> searchItems, ArrayMap<Long, Restaurant> restMap) {
        int size = searchItems.size();
        for (int i = 0; i < size; i++) {
            SearchItem item = searchItems.get(i);
            if(item instanceof Restaurant) {
                //merge OG rest with updated rest
                Restaurant ogRest = (Restaurant) item;
                if(restMap != null && !restMap.isEmpty()) {
                    Restaurant dbRest = restMap.get(ogRest.id);
                    if(dbRest != null) {
                        // The bulk copy does not carry the feed's waiters, so the count is rebuilt
                        // from them: 3 waiters gives melroRoCount 3.
                        dbRest.waiterList = ogRest.waiterList;
                        dbRest.melroRoCount = dbRest.waiterList.size();
                        searchItems.set(i, dbRest);
                    }
                }

            } else if(item instanceof OffersBean) {
                //merge OG offerbean with updated rest
                OffersBean bean = (OffersBean) item;
                if(restMap != null && !restMap.isEmpty()) {
                    // Looks up the offer by its waiter's first restaurant, the same id
                    // processSearch requested.
                    Restaurant dbRest = restMap.get(bean.waiter.restaurantList.get(0));
                    if(dbRest != null) {
                        bean.restaurant = dbRest;
                    }
                } else {
                    if(restMap != null && !restMap.isEmpty()) {
                        Restaurant dbRest = restMap.get(bean.waiter.restaurantList.get(0));
                        if(dbRest != null) {
                            bean.restaurant = dbRest;
                        }
                    }
                }
            }
        }
        
        return searchItems;
    }

    /**
     * Replaces each waiter inside every Restaurant item with the full Waiter fetched for its
     * userId, keeping list positions. Offers and restaurants without a waiterList are skipped, and
     * the list is changed in place and returned.
     */
    private List<SearchItem> mergeWaiters(List<SearchItem> searchItems, ArrayMap<Long, Waiter> waiterMap) {
        int size = searchItems.size();
        for (int i = 0; i < size; i++) {
            SearchItem item = searchItems.get(i);

                if(!(item instanceof Restaurant)) continue;

                //merge OG rest with updated users
                Restaurant ogRest = (Restaurant) item;
                if(waiterMap != null && !waiterMap.isEmpty()) {

                    if(ogRest.waiterList == null) continue;

                    int wSize = ogRest.waiterList.size();
                    for (int j = 0; j < wSize; j++) {
                        Waiter waiter = ogRest.waiterList.get(j);
                        if(waiterMap.containsKey(waiter.userId)) {
                            User user = waiterMap.get(waiter.userId);
                            if(user != null) {
                                Waiter fullWaiter = (Waiter) user;
                                // A fetched waiter with no restaurants gets the id of the
                                // restaurant where it is first met. Because the same object is
                                // reused, a waiter listed under restaurants 1 and 2 ends with
                                // restaurantList [1].
                                if (fullWaiter.restaurantList.isEmpty()) {
                                    fullWaiter.restaurantList.add(ogRest.id);
                                }
                                waiterMap.put(fullWaiter.userId, fullWaiter);
                                ogRest.waiterList.set(j,fullWaiter);
                            }
                        }
                    }
                }
        }

        return searchItems;
    }

    /**
     * Replaces restaurantList's contents with the merged items, sorts them by distance from the
     * stored location unless in search mode, then hands the list and the emptied availMap to the
     * view.
     */
    private void setRestaurants(List<SearchItem> restaurants) {
        Timber.i("Restaurant Feed - Adding %d items to view", restaurants.size());

        availMap.clear();
        restaurantList.clear();
        restaurantList.addAll(restaurants);

        LocationManager locationManager = SessionManager.getLocationManager();

        double lat = locationManager.getLat();
        double lng = locationManager.getLon();
        if(!isSearch) {
            // nearest restaurants first
            Collections.sort(restaurantList, new Comparator<SearchItem>() {
                @Override
                public int compare(SearchItem o1, SearchItem o2) {
                    int compareTo = 0;
                    if(o1 instanceof Restaurant && o2 instanceof Restaurant){
                        Double dist1 = LocationUtils.getDistance(lat, lng, ((Restaurant) o1).latitude, ((Restaurant) o1).longitude, 1);
                        Double dist2 = LocationUtils.getDistance(lat, lng, ((Restaurant) o2).latitude, ((Restaurant) o2).longitude, 1);
                        compareTo = dist1.compareTo(dist2);
                    }
                    return compareTo;
                }
            });
        }

        view.setRestaurants(restaurantList,availMap);
    }

    /**
     * Sorts each restaurant's waiters by availability at the current time and then tells the view.
     * No list is passed, because the view already holds these same Restaurant objects.
     */
    private void setUsers(List<SearchItem> restaurants) {
        Timber.i("Restaurant Feed - Adding %d items to view", restaurants.size());

        // Milliseconds are divided down to whole seconds before the availability checks.
        long currentTimeUnix = System.currentTimeMillis() / 1000;

        for(SearchItem item : restaurants) {
            if(item instanceof Restaurant) {
                Restaurant bean = (Restaurant) item;
                sortWaiters(currentTimeUnix, bean);
            }
        }

        view.onUsersFetched();
    }

    private void sortWaiters(long currentTimeUnix, Restaurant restaurant) {
        if(restaurant.waiterList != null && !restaurant.waiterList.isEmpty()) {
            // available waiters first
            Collections.sort(restaurant.waiterList, (lhs, rhs) -> {

                int order= 0;

                // The branch runs only when exactly one of the two waiters is available, and then
                // the available one comes first: an unavailable lhs with an available rhs gives 1,
                // the reverse gives -1. Two available or two unavailable waiters give 0, and since
                // Collections.sort is stable they keep their order.
                if((!AvailabilityUtil.isAvailable(currentTimeUnix, lhs.availability) || !AvailabilityUtil.isAvailable(currentTimeUnix, rhs.availability))
                        && ((AvailabilityUtil.isAvailable(currentTimeUnix, lhs.availability) || AvailabilityUtil.isAvailable(currentTimeUnix, rhs.availability)))) {
                    order = !AvailabilityUtil.isAvailable(currentTimeUnix, lhs.availability) && AvailabilityUtil.isAvailable(currentTimeUnix, rhs.availability) ? 1 : -1;
                }
                return order;
            });
        }
    }

    private List<SearchItem> mergeRestaurantWaiters(List<SearchItem> searchItems, ArrayMap<Long, Restaurant> restMap, ArrayMap<Long, Waiter> waiterMap) {
        return searchItems;
    }

    /**
     * Without a client, one is built for the location API with this object as both listeners; with
     * a given client, this object is only registered. Neither path connects, which is left to
     * connectGoogleApi.
     */
    @Override
    public void initGoogleApi() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(view.getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        } else {
            mGoogleApiClient.registerConnectionCallbacks(this);
            mGoogleApiClient.registerConnectionFailedListener(this);
        }
    }

    /**
     * Each successful connection starts a location lookup.
     */
    @Override
    public void onConnected(Bundle bundle) {
        getLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.e(connectionResult.getErrorMessage());
    }

    /**
     * Reports the permission state to the view. With permission, it stores the last known location
     * in the session, or requests one high-accuracy fix when none is known, and in either case
     * fetches restaurants if the list is still empty. With no Context it does nothing.
     */
    @Override
    public void getLocation() {


        Context context = view.getContext();
        if (context != null) {


            if (!PermissionUtils.Location.checkPermissionGranted(context)) {
                view.checkPermissionSetting(false);
                view.requestLocationPermission();
            } else {
                view.checkPermissionSetting(true);

                Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                if (location != null) {
                    LocationManager manager = SessionManager.getLocationManager();
                    manager.setLatitude(location.getLatitude());
                    manager.setLongitude(location.getLongitude());
                } else {
                    Timber.i("We don't have user's  Location. Request location update and wait for it...");
                    view.showRefreshing(true);
                    /* No last location known: request updates and store the first one received */
                    LocationRequest mLocationRequest = new LocationRequest();
                    // Updates every 10000 ms, at most every 5000 ms, at high accuracy. The
                    // listener removes itself after the first update, so only one fix is taken.
                    mLocationRequest.setInterval(10000);
                    mLocationRequest.setFastestInterval(5000);
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, new LocationListener() {
                            @Override
                            public void onLocationChanged(final Location location) {
                                Timber.i("Location update retrieved, fetch suggestions and remove listener");
                                final LocationManager manager = SessionManager.getLocationManager();
                                manager.setLatitude(location.getLatitude());
                                manager.setLongitude(location.getLongitude());

                                //Fetch rest data if restaurantList is empty
                                if ((!isSearch && restaurantList == null) || restaurantList.isEmpty()) {
                                    fetchRestaurants(null);
                                }

                                // Unregister the listener after the first update
                                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                            }
                        });
                    }
                }

                //Fetch rest data if restaurantList is empty
                if ((!isSearch && restaurantList == null) || restaurantList.isEmpty()) {
                    // This also runs right after an update request, before any fix, so
                    // fetchRestaurants uses whatever coordinates the session already holds and
                    // shows the location error if both are 0.0. The listener above fetches again
                    // once the fix arrives and the list is still empty.
                    fetchRestaurants(null);
                }
            }
        }

    }

    @Override
    public Restaurant getRestaurant(long restId) {
        return data.getRestaurant(restId);
    }


    @Override
    public int getPartySize() {
        return partySize;
    }

    @Override
    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    @Override
    public void setResultsCount(int resultsCount) {
        this.resultsCount = resultsCount;
    }

    @Override
    public void cancelActiveRequest(TableRequest tableRequest) {
        // alert progress to user
        view.showProgress(true);

        // On success the active request, waiter and restaurant in TableSessionUtil are all
        // cleared; on failure only the progress is hidden. Unlike the fetches, this chain has no
        // lifecycle binding.
        data.cancelRequest(tableRequest.requestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(newTableRequest -> {
                    TableSessionUtil.setActiveRequest(null);
                    TableSessionUtil.setActiveWaiter(null);
                    TableSessionUtil.setActiveRestaurant(null);

                    view.showProgress(false);
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }


    @Override
    public void requestTable(final Restaurant restaurant, final Waiter waiter, final Calendar filterCalendar) {
        // A null calendar does nothing and shows no progress.
        if (filterCalendar != null) {
            long timeInMillis = filterCalendar.getTimeInMillis();
            requestTable(restaurant, waiter, timeInMillis);
        }
    }

    @Override
    public void requestTable(final Restaurant restaurant, final Waiter waiter, final long timeInMillis) {
        view.showProgress(true);

        TableRequestData.Create.Request request = new TableRequestData.Create.Request();
        request.estId = restaurant.id;
        request.partySize = partySize;
        request.waiterId = waiter.userId;
        // The server gets whole seconds, with the remainder dropped: 90500 ms becomes 90. The
        // timezone is the device's default zone ID.
        request.time = timeInMillis / 1000;
        request.timezone = TimeZone.getDefault().getID();

        data.createTableRequest(request)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .doOnNext(response -> {
                    view.showProgress(false);
                    view.onTableRequested();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);

                    // Only HTTP errors produce a message for the user; any other failure just
                    // hides the progress.
                    if (throwable instanceof HttpException) {
                        String msg = HttpErrorHandler.getErrorMessage(view.getContext(), (HttpException) throwable);
                        view.showSnackbar(msg);
                    }
                    return null;
                })
                .subscribe();
    }

    @Override
    public void putLocationPermissionChanged(boolean granted) {
        SettingsApi.Settings.Put.Request request = new SettingsApi.Settings.Put.Request();
        request.name = "location_permissions_enabled";
        // Sent as the text true or false.
        request.value = String.valueOf(granted);
        data.putSetting(request)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public ArrayList<String> getCuisineFilter() {
        return cuisineFilter;
    }

    @Override
    public void setCuisineFilter(ArrayList<String> cuisineFilter) {
        // Copies into the existing list, so the instance returned by getCuisineFilter and saved by
        // Icepick stays the same; a null argument leaves it empty.
        this.cuisineFilter.clear();
        if (cuisineFilter != null) {
            this.cuisineFilter.addAll(cuisineFilter);
        }
    }

    @Override
    public void setIsSearch(boolean search) {
        isSearch = search;
    }

    @Override
    public List<SearchItem> getRestaurantList() {
        return restaurantList;
    }

    @Override
    public Map<Long, List<Long>> getAvailMap() {
        return availMap;
    }

}
