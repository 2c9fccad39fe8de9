/*
 * Loads nearby waiter suggestions and hands the view a list of waiters. getLocation, reached
 * through connectGoogleApi or the client's onConnected callback, stores a fix in the session
 * LocationManager. fetchSuggestions reads that fix back and requests suggestions, and
 * processSearch then asks the user and restaurant bulk delegates for the full records behind them.
 * When both bulk streams finish, mergeRestaurantWaiters attaches restaurants and full waiters,
 * setSuggestions passes only the waiters to the view, and the received restaurants stay in restMap
 * for fetchRestaurant. initGoogleApi builds the client or registers this presenter on the given
 * one, which lets a later connect reach onConnected.
 */
package com.melroro.android.suggestions;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.melroro.android.bulks.RestaurantBulkDelegate;
import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.feeds.SuggestionsFeed;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.MessageBean;
import com.melroro.library.session.LocationManager;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public class WaiterSuggestionsPresenterImpl implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, WaiterSuggestionsContract.Presenter {

    WaiterSuggestionsContract.View view;
    WaiterSuggestionsContract.Data data;
    // May be null until initGoogleApi builds one; connectGoogleApi and disconnectGoogleApi do
    // nothing while it is null.
    GoogleApiClient mGoogleApiClient;
    // Replaced by the restaurant map from the last completed processSearch, and read by
    // fetchRestaurant. The LongSparseArray named restMap inside processSearch is a separate local
    // that shadows it.
    ArrayMap<Long, Restaurant> restMap = new ArrayMap<>();
    private FollowingContract.Data followingData;

    // apiClient may be null, in which case initGoogleApi builds a client later.
    public WaiterSuggestionsPresenterImpl(WaiterSuggestionsContract.View view, WaiterSuggestionsContract.Data data, FollowingContract.Data followingData, GoogleApiClient apiClient) {
        this.mGoogleApiClient = apiClient;
        this.view = view;
        this.data = data;
        this.followingData = followingData;
    }

    // The bundle is not read. Restoring only sets up the Google API client through initGoogleApi.
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        initGoogleApi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void fetchSuggestions(String query) {
        // The refresh indicator goes on first. Each outcome turns it off again: the no-location
        // branch, the error handler, or setSuggestions after processSearch.
        view.showRefreshing(true);
        LocationManager locationManager = SessionManager.getLocationManager();
        // Coordinates come from the shared LocationManager that getLocation fills. Only exactly
        // 0,0 is treated as no location, so lat 0 with lon 12.5 still fetches. The stream is tied
        // to the fragment lifecycle, runs on the io scheduler and delivers on the main thread. The
        // response list is copied into a new ArrayList because mergeRestaurantWaiters replaces
        // entries in it with set.
        double lat = locationManager.getLat();
        double lon = locationManager.getLon();
        // Only fetch once a location is known
        if (lat != 0 || lon != 0) data.fetchSuggestions(lat, lon, 2000)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> processSearch(new ArrayList(response.waiterList)))
                .onErrorReturn(throwable -> {
                    // processSearch is never reached on this path, so the indicator is cleared
                    // here. The null that is returned comes after doOnNext, so it never reaches
                    // processSearch. The stream then completes normally, which is why the bare
                    // subscribe() needs no error callback.
                    view.showRefreshing(false);
                    Timber.d(throwable, throwable.getMessage());
                    return null; })
                .subscribe();
        else view.showRefreshing(false);
    }

    // Collects the ids behind the MessageBean suggestions, subscribes to the merged user and
    // restaurant bulk streams, and only then sends the requests. Results are gathered into fresh
    // maps and merged on completion.
    @Override
    public void processSearch(List<SearchItem> searchItems) {
            // Keys are restaurant ids to request, so duplicates collapse. For example, beans with
            // restaurant ids 7, 7 and 9 give a size of 2. userMap stores each waiter's updated
            // value against its user id.
            LongSparseArray<Long> restMap = new LongSparseArray<>();
            LongSparseArray<Long> userMap = new LongSparseArray<>();
        final ArrayMap<Long, Waiter> waiterArrayMap;
        final ArrayMap<Long, Restaurant> restArrayMap;
        int size = searchItems.size();
        Timber.d("Suggestions Count: %d", searchItems.size());
        for (int i = 0; i < size; i++) {
            SearchItem searchItem = searchItems.get(i);
            if (searchItem instanceof MessageBean) {
                MessageBean bean = ((MessageBean) searchItem);
                // Each bean's waiter must list at least one restaurant id, and only the first one
                // is requested.
                long restId = bean.waiter.restaurantList.get(0);
                restMap.put(restId, 0L);
                userMap.put(bean.waiter.userId, bean.waiter.updated);
            }
        }
        Timber.d("Suggestions Rests requested: %d", restMap.size());
        Timber.d("Suggestions Users requested: %d", userMap.size());


        waiterArrayMap = new ArrayMap<>();
        restArrayMap = new ArrayMap<>();

        // Both observables are obtained and subscribed before send is called below, so the
        // subscription is in place when the requests go out.
        Observable<User> userObservable = UserBulkDelegate.toObservable();
        Observable<Restaurant> restaurantObservable = RestaurantBulkDelegate.toObservable();

        // toList waits for both merged streams to complete and then delivers one list, which is
        // sorted by runtime type. Every User received is cast to Waiter, so a non-Waiter user
        // would throw here. Ids are removed from the request maps as they arrive, leaving only
        // requested ids that got no result.
        Observable.merge(userObservable, restaurantObservable)
                .toList()
                .doOnNext(new Action1<List<? extends Parcelable>>() {
            @Override
            public void call(List<? extends Parcelable> parcelables) {
                for (int i = 0; i< parcelables.size(); i++ ) {
                    Parcelable parcelable = parcelables.get(i);
                    if (parcelable instanceof User) {
                        User user = (User) parcelable;
                        userMap.remove(user.userId);
                        waiterArrayMap.put(user.userId, (Waiter)user);

                    }
                    else if (parcelable instanceof Restaurant) {
                        Restaurant rest = (Restaurant) parcelable;
                        restMap.remove(rest.id);
                        restArrayMap.put(rest.id, rest);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    // Runs on the main thread after both streams complete. It publishes the
                    // restaurants to the field for fetchRestaurant before merging and showing. If
                    // the stream fails instead, doOnError logs the error and the subscriber's
                    // error callback only turns the refresh indicator off.
                    Timber.d("Suggestions Rests Received: %d", restArrayMap.size());
                    Timber.d("Suggestions Users Received: %d", waiterArrayMap.size());
                    this.restMap = restArrayMap;
                    setSuggestions(mergeRestaurantWaiters(searchItems, restArrayMap, waiterArrayMap));
                })
                .doOnError(throwable -> Timber.e(throwable, throwable.getMessage()))
                .subscribe(parcelables -> { }, throwable -> view.showRefreshing(false));


        // Sent only after the subscription above, so the requests go out with the subscription
        // already in place.
        UserBulkDelegate.send(data, userMap);
        RestaurantBulkDelegate.send(data, restMap);
    }

    // Rewrites searchItems in place and returns the same list. Restaurant items are swapped for
    // the fetched copy with full waiters. MessageBean items get their restaurant attached. When
    // called from processSearch, both maps are always non-null, so the first branch of each case
    // is the one taken.
    private List<SearchItem> mergeRestaurantWaiters(List<SearchItem> searchItems, ArrayMap<Long, Restaurant> restMap, ArrayMap<Long, Waiter> waiterMap) {
        for (int i = 0, size = searchItems.size(); i < size; i++) {
            SearchItem item = searchItems.get(i);
            if (item instanceof Restaurant) {
                Restaurant ogRest = (Restaurant) item;
                if (restMap != null && waiterMap != null) {
                    Restaurant dbRest = restMap.get(ogRest.id);
                    if (dbRest != null) {
                        // The fetched restaurant keeps the suggestion's waiter list and counts it.
                        // A fetched restaurant 42 with three suggested waiters ends up with
                        // melroRoCount 3 and replaces the original item at the same index.
                        dbRest.waiterList = ogRest.waiterList;
                        dbRest.melroRoCount = dbRest.waiterList != null ? dbRest.waiterList.size() : 0;
                        searchItems.set(i, dbRest);
                        
                        if (dbRest.waiterList != null) {
                            for (int j = 0, wSize = dbRest.waiterList.size(); j < wSize; j++) {
                                Waiter waiter = dbRest.waiterList.get(j);
                                if (waiterMap.containsKey(waiter.userId)) {
                                    User user = waiterMap.get(waiter.userId);
                                    if (user != null) {
                                        Waiter fullWaiter = ((Waiter) user);
                                        // Each matched full waiter gets this restaurant id
                                        // appended and takes the slot of the partial waiter. A
                                        // waiter listed under two restaurants accumulates both
                                        // ids.
                                        fullWaiter.restaurantList.add(dbRest.id);
                                        waiterMap.put(fullWaiter.userId, fullWaiter);
                                        dbRest.waiterList.set(j, fullWaiter);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Used without restaurant data: the original restaurant stays in place, and
                    // only its waiters are upgraded to full records.
                    if (waiterMap != null) {
                        if (ogRest.waiterList != null) {
                            for (int j = 0, wSize = ogRest.waiterList.size(); j < wSize; j++) {
                                Waiter waiter = ogRest.waiterList.get(j);
                                if (waiterMap.containsKey(waiter.userId)) {
                                    User user = waiterMap.get(waiter.userId);
                                    if (user != null) {
                                        Waiter fullWaiter = ((Waiter) user);
                                        fullWaiter.restaurantList.add(ogRest.id);
                                        waiterMap.put(fullWaiter.userId, fullWaiter);
                                        ogRest.waiterList.set(j, fullWaiter);
                                    }
                                }
                            }
                        }
                    } else if (restMap != null) {
                        // Used without waiter data: the fetched restaurant replaces the original
                        // and takes over its waiter list and count.
                        Restaurant dbRest = restMap.get(ogRest.id);
                        if (dbRest != null) {
                            dbRest.waiterList = ogRest.waiterList;
                            dbRest.melroRoCount = dbRest.waiterList.size();
                            searchItems.set(i, dbRest);
                        }
                    }
                }
            }

            else if (item instanceof  MessageBean) {
                MessageBean bean = (MessageBean) item;
                if (restMap != null && waiterMap != null) {
                    // Looks the restaurant up by the waiter's first restaurant id, the same one
                    // processSearch requested. For example, an id of 42 attaches restaurant 42 if
                    // it was received, and otherwise bean.restaurant stays as it was.
                    Restaurant dbRest = restMap.get(bean.waiter.restaurantList.get(0));
                    if (dbRest != null) {
                        bean.restaurant = dbRest;
                    }
                }

                else if (restMap != null) {
                    Restaurant dbRest =  restMap.get(bean.waiter.restaurantList.get(0));
                    if (dbRest != null) {
                        bean.restaurant = dbRest;
                    }
                }
            }
        }
        return searchItems;
    }

    // Keeps only the waiters from MessageBean items, in list order, so Restaurant items never
    // reach the view. The indicator is cleared before the list is set.
    private void setSuggestions(List<SearchItem> suggestions) {
        List<Waiter> waitersOnlyList = new ArrayList<>();
        for (int i = 0, size = suggestions.size(); i < size; i++) {
            SearchItem item = suggestions.get(i);
            if (item instanceof MessageBean) {
                MessageBean bean = (MessageBean) suggestions.get(i);
                Waiter waiter = bean.waiter;
                waitersOnlyList.add(waiter);
            }
        }

        view.showRefreshing(false);
        view.setSuggestions(waitersOnlyList);
    }

    @Override
    public void connectGoogleApi() {
        if (mGoogleApiClient != null) {
            // connect() is called only while disconnected, and its onConnected callback carries on
            // to getLocation. When the client is already connected, the permission check and
            // getLocation run directly here instead.
            if (!  mGoogleApiClient.isConnected()) mGoogleApiClient.connect();
            else {

                if (!PermissionUtils.Location.checkPermissionGranted(view.getContext())) {
                    view.requestLocationPermission();
                }
                else getLocation();

            }
        }
    }

    @Override
    public void disconnectGoogleApi() {
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
    }

    // Builds a client with the location API and this presenter as both callbacks when none exists.
    // Otherwise it registers this presenter on the client passed to the constructor.
    @Override
    public void initGoogleApi() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(view.getContext())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
        }
        else {
            mGoogleApiClient.registerConnectionFailedListener(this);
            mGoogleApiClient.registerConnectionCallbacks(this);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        getLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    // Only logs the error. No retry is made and the refresh indicator is left as it is.
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.e( connectionResult.getErrorMessage());
    }

    // Does nothing without a context. Without permission, it asks for it and still fetches with
    // whatever coordinates are stored, which fetchSuggestions skips if they are 0,0. With
    // permission, it uses the last known location, or else waits for one fresh fix.
    @Override
    public void getLocation() {
        Timber.i("Trying to get user's Location");
        Context context = view.getContext();

        if (context != null){
            if (!PermissionUtils.Location.checkPermissionGranted(context)) {
                Timber.i( "Needs Location Permissions, Request it Bruh");
                view.requestLocationPermission();
                fetchSuggestions(null);
            }
            else {

                final LocationManager locationManager = SessionManager.getLocationManager();
                Location location = LocationServices.FusedLocationApi.getLastLocation(
                        mGoogleApiClient);

                if (location != null) {
                    Timber.i("Got User's Last Location. Fetching Suggestions");
                    locationManager.setLatitude(location.getLatitude());
                    locationManager.setLongitude(location.getLongitude());
                    fetchSuggestions(null);
                }
                else {
                    Timber.i("We don't have user's  Location. Request location update and wait for it...");
                    view.showRefreshing(true);

                    // Interval values are in milliseconds: updates every 10 s, and no faster than
                    // every 5 s, at high accuracy.
                    LocationRequest mLocationRequest = new LocationRequest();
                    mLocationRequest.setInterval(10000);
                    mLocationRequest.setFastestInterval(5000);
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            Timber.i("Location update retrieved, fetch suggestions and remove listener");
                            locationManager.setLatitude(location.getLatitude());
                            locationManager.setLongitude(location.getLongitude());
                            fetchSuggestions(null);
                            // The listener removes itself after the first update, so one fix leads
                            // to exactly one fetch.
                            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                        }
                    });
                }
            }
        }
    }

    // Returns a restaurant received by the last completed processSearch. The result is null before
    // any completes or when the id was not received.
    @Override
    public Restaurant fetchRestaurant(long restId) {
        return restMap != null ? restMap.get(restId): null;
    }

        // A null waiter is ignored. The following flag changes before the request runs, so the
        // view can reflect it at once. On a failed follow, the waiter goes to data.faveWaiter with
        // following still true.
        @Override
        public void onFollowingClicked(Waiter waiter, boolean follow) {
        if (waiter != null) {
            if (follow) {
                UsersApi.Follow.Waiter.Request request = new UsersApi.Follow.Waiter.Request();
                request.waiterId = waiter.userId;
                waiter.following = true;
                EspressoIdlingResource.increment();
                // following is set before the request finishes. onErrorReturn turns a failure into
                // a null item and a normal completion, and doOnTerminate decrements the idling
                // counter on success or failure.
                followingData.followWaiter(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnNext(s -> view.showRefreshing(false))
                        .doOnTerminate(() -> EspressoIdlingResource.decrement())
                        .onErrorReturn(throwable1 -> {
                            data.faveWaiter(waiter);
                            view.showRefreshing(false);
                            Timber.e(throwable1, throwable1.getMessage());
                            return null;
                        })
                        .subscribe();
            } else {
                EspressoIdlingResource.increment();
                waiter.following = false;
                // Same flow as follow. A failure still completes the stream, and the idling
                // counter is decremented on either path.
                followingData.unfollowWaiter(waiter.userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnNext(s -> view.showRefreshing(false))
                        .doOnTerminate(() -> EspressoIdlingResource.decrement())
                        .onErrorReturn(throwable1 -> {
                            // A failed unfollow sets the flag back to true before the waiter is
                            // handed to data.faveWaiter.
                            waiter.following = true;
                            data.faveWaiter(waiter);
                            view.showRefreshing(false);
                            Timber.e(throwable1, throwable1.getMessage());
                            return null;
                        })
                        .subscribe();
            }
        }
    }
}
