/*
 * Presenter for the rate screen. It runs a text search around the session's stored coordinates and
 * checks which restaurants and waiters in the results are already held locally. It swaps in those
 * local copies and hands the view a flat list of waiter offers. The merged delegate stream in
 * processSearch is subscribed before the two send calls, and the list is built only when that
 * stream completes. A Google API connection feeds getLocation, which writes the last known
 * position into the session LocationManager that later searches read.
 */
package com.melroro.android.rate;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.melroro.android.base.LocationFeature;
import com.melroro.android.bulks.RestaurantBulkDelegate;
import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.melroro.library.session.LocationManager;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RatePresenterImpl implements RateContract.Presenter {

    private final RateContract.View view;
    private final RateContract.Data data;
    /**
     * Package-private so getLocation can reach the wrapped client through
     * feature.mGoogleApiClient.
     */
    final LocationFeature feature;

    public RatePresenterImpl(RateContract.View view, RateContract.Data data, GoogleApiClient mGoogleApiClient) {
        this.view = view;
        this.data = data;
        feature = new LocationFeature(mGoogleApiClient);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void fetchWaiters(String query) {
        // A null or empty query skips the network call; passing an empty list to setSuggestions
        // still stops the spinner and gives the view an empty list.
        if (query == null || query.isEmpty()) {
            view.showRefreshing(false);
            setSuggestions(new ArrayList<SearchItem>()); // not actual search result clear list
            return;
        }

        view.showRefreshing(true);
        LocationManager l = SessionManager.getLocationManager();
        // Coordinates come from the session LocationManager, so results use whatever getLocation
        // last stored there. The stream is bound to the fragment lifecycle, runs on io and is
        // observed on the main thread, so the doOnNext below may touch the view.
        data.search(query, l.getLat(), l.getLon(), 2000d, 1)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<SearchData.Restaurants.Response>() {
                    @Override
                    public void call(SearchData.Restaurants.Response response) {

                        // An empty or missing result list clears the screen rather than leaving
                        // earlier results visible.
                        if (response.searchItems == null || response.searchItems.isEmpty()) {
                            setSuggestions(new ArrayList<SearchItem>()); // not actual search result clear list
                        } else {
                            // A copy is passed because processSearch and mergeRestaurantWaiters
                            // replace elements with set, which leaves the response's own list
                            // unchanged.
                            processSearch(new ArrayList<>(response.searchItems));
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, SearchData.Restaurants.Response>() {
                    @Override
                    public SearchData.Restaurants.Response call(Throwable throwable) {
                        // Errors stop the spinner and are swallowed by returning null. Since
                        // doOnNext sits above this operator, that null never reaches the result
                        // handling.
                        view.showRefreshing(false);

                        Timber.d(throwable, throwable.getMessage());
                        return null;
                    }
                }).subscribe();

    }

    @Override
    public void processSearch(List<SearchItem> searchItems) {
        // Both maps go from id to the item's updated value and form the lookup request sent to the
        // bulk delegates at the end. Entries found locally are removed as the delegates emit.
        LongSparseArray<Long> restMap = new LongSparseArray<>();
        LongSparseArray<Long> userMap = new LongSparseArray<>();
        for (int i = 0, size = searchItems.size(); i < size; i++) {
            SearchItem searchItem = searchItems.get(i);
            if (searchItem instanceof Restaurant) {
                Restaurant rest = (Restaurant) searchItem;
                restMap.put(rest.id, rest.updated);
                if (rest.waiterList != null) { // it's optional
                    // Walking backwards means that, if a waiter id appears twice in one
                    // restaurant, the entry nearer index 0 is put last and its updated value is
                    // kept.
                    for (int j = rest.waiterList.size() - 1; j >= 0; j--) {
                        Waiter waiter = rest.waiterList.get(j);
                        userMap.put(waiter.userId, waiter.updated);
                    }
                }
            } else if (searchItem instanceof OffersBean) {
                OffersBean offersBean = (OffersBean) searchItem;
                // An offer's restaurant is taken as the first id in its waiter's restaurantList,
                // which must therefore be non-empty. It is requested with an updated value of 0.
                long restId = offersBean.waiter.restaurantList.get(0);
                restMap.put(restId, 0L);
                userMap.put(offersBean.waiter.userId, offersBean.waiter.updated);
            }
        }

        // These are filled as local copies arrive and are read only once the merged stream
        // completes.
        final ArrayMap<Long, Waiter> userArrayMap = new ArrayMap<>();
        final ArrayMap<Long, Restaurant> restArrayMap = new ArrayMap<>();

        Observable<User> userObservable = UserBulkDelegate.toObservable();
        Observable<Restaurant> restaurantObservable = RestaurantBulkDelegate.toObservable();

        Observable.merge(userObservable, restaurantObservable)
                .subscribeOn(Schedulers.immediate())
                .doOnNext(new Action1<Parcelable>() {
                    @Override
                    public void call(Parcelable parcelable) {
                        // Every emitted User is cast to Waiter and stored under its userId; a User
                        // of another subtype would throw ClassCastException here.
                        if (parcelable instanceof User) {
                            User user = (User) parcelable;
                            userMap.remove(user.userId); // remove it from request
                            userArrayMap.put(user.userId, (Waiter) user); // found in db
                        } else if (parcelable instanceof Restaurant) {
                            Restaurant rest = (Restaurant) parcelable;
                            restMap.remove(rest.id); // remove it from request
                            restArrayMap.put(rest.id, rest); // found in db
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        setSuggestions(mergeRestaurantWaiters(searchItems, restArrayMap, userArrayMap));
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, throwable.getMessage());
                    }
                })
                .subscribe(Actions.empty(), throwable -> view.showRefreshing(false));

        // These run after the merged stream is subscribed, so anything the delegates emit in
        // response is observed above.
        UserBulkDelegate.send(data, userMap);
        RestaurantBulkDelegate.send(data, restMap);
    }

    /**
     * Works in place on searchItems. Each Restaurant found in restMap is replaced by the cached
     * one, which keeps the search's waiter list and count. Each waiter found in userMap is swapped
     * for its cached Waiter. Offers get the cached restaurant for their first restaurant id.
     */
    private List<SearchItem> mergeRestaurantWaiters(List<SearchItem> searchItems, ArrayMap<Long, Restaurant> restMap, ArrayMap<Long, Waiter> userMap) {

        Restaurant dbRest;
        for (int i=0, size=searchItems.size(); i<size; i++) {
            SearchItem searchItem = searchItems.get(i);
            if (searchItem instanceof Restaurant) {
                Restaurant ogRest = (Restaurant) searchItem; // original rest

                if (restMap != null && userMap != null) {

                    // all of them
                    dbRest = restMap.get(ogRest.id); // database
                    if (dbRest != null) {
                        // set instance
                        dbRest.waiterList = ogRest.waiterList;
                        // The count mirrors the waiter list taken from the search, for example 3
                        // waiters give 3, and no list gives 0.
                        dbRest.melroRoCount = dbRest.waiterList != null ? dbRest.waiterList.size() : 0;
                        searchItems.set(i, dbRest);

                        // updating waiter/user in Cache
                        if (dbRest.waiterList != null) {
                            for (int j=0, sizee=dbRest.waiterList.size(); j<sizee; j++) {
                                Waiter waiter = dbRest.waiterList.get(j);
                                // containsKey and the null check both guard the lookup, since an
                                // ArrayMap can hold a key mapped to null.
                                if (userMap.containsKey(waiter.userId)) {
                                    User user = userMap.get(waiter.userId);
                                    if (user != null) {
                                        Waiter waiter2 = (Waiter) user;
                                        // The restaurant id is appended on every match, so a
                                        // cached waiter listed under restaurants 5 and 9 gains
                                        // both ids. The same object then serves both restaurants'
                                        // lists.
                                        waiter2.restaurantList.add(dbRest.id);
                                        userMap.put(waiter2.userId, waiter2);
                                        dbRest.waiterList.set(j, waiter2);
                                    }
                                }
                            }
                        }
                    }

                } else if (userMap != null) {
                    // only have waitersResponses

                    if (ogRest.waiterList != null) {
                        for (int j=0, sizee=ogRest.waiterList.size(); j<sizee; j++) {
                            Waiter waiter = ogRest.waiterList.get(j);
                            if (userMap.containsKey(waiter.userId)) {
                                User user = userMap.get(waiter.userId);
                                if (user != null) {
                                    Waiter waiter2 = (Waiter) user;
                                    waiter2.restaurantList.add(ogRest.id);
                                    userMap.put(waiter2.userId, waiter2);
                                    ogRest.waiterList.set(j, waiter2);
                                }
                            }
                        }
                    }

                } else if (restMap != null) {
                    // only have restaurants

                    dbRest = restMap.get(ogRest.id); // database
                    if (dbRest != null) {
                        // set instance
                        dbRest.waiterList = ogRest.waiterList;
                        dbRest.melroRoCount = dbRest.waiterList != null ? dbRest.waiterList.size() : 0;
                        searchItems.set(i, dbRest);
                    }
                }


            } else if (searchItem instanceof OffersBean) {
                OffersBean offersBean = (OffersBean) searchItem;

                if (restMap != null && userMap != null) {
                    // Uses the same first-restaurant id that processSearch put in the request, so
                    // any cached restaurant fetched for the offer is found here.
                    dbRest = restMap.get(offersBean.waiter.restaurantList.get(0));

                    if (dbRest != null) {
                        offersBean.restaurant = dbRest;
                    }

                } else if (restMap != null) {
                    dbRest = restMap.get(offersBean.waiter.restaurantList.get(0));

                    if (dbRest != null) {
                        offersBean.restaurant = dbRest;
                    }

                }

            }
        }
        // The returned list is the same instance that was passed in, now holding the substituted
        // objects.
        return searchItems;
    }

    /**
     * Flattens the results into one OffersBean per waiter. For example, a restaurant with 2
     * waiters followed by one OffersBean yields 3 entries. Waiters keep their restaurant's order,
     * and each new bean points back at its restaurant.
     */
    private void setSuggestions(List<SearchItem> searchItems) {
        List<OffersBean> waitersOnlyList = new ArrayList<>();
        SearchItem searchItem;

        for (int i = 0, size = searchItems.size(); i < size; i++) {
            searchItem = searchItems.get(i);
            if (searchItem instanceof Restaurant) {
                Restaurant restaurant = (Restaurant) searchItem;

                if (restaurant.waiterList != null) {
                    for (int j = 0; j < restaurant.waiterList.size(); j++) {
                        // add waiters separate
                        OffersBean offersBean = new OffersBean();
                        offersBean.waiter = restaurant.waiterList.get(j);
                        offersBean.restaurant = restaurant;
                        waitersOnlyList.add(offersBean);
                    }
                }

            } else if (searchItem instanceof OffersBean) {
                OffersBean offersBean = (OffersBean) searchItems.get(i);
                waitersOnlyList.add(offersBean);
            }
        }
        // Every path that shows results ends here, so the spinner is turned off even for an empty
        // list.
        view.showRefreshing(false);
        view.setWaiters(waitersOnlyList);
    }


    @Override
    public Restaurant fetchRestaurant(long restId) {
        // Reads the local store on the calling thread, with no scheduler applied.
        return data.fetchDbEstablishment(restId);
    }


    @Override
    public void initGoogleApi(Context context) {
        // The feature gets the view's context and this presenter, whose connection callbacks are
        // declared below.
        feature.initGoogleApi(view.getContext(), this);
    }

    @Override
    public void connectGoogleApi() {
        feature.connectGoogleApi();
    }

    @Override
    public void disconnectGoogleApi() {
        feature.disconnectGoogleApi();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The location is read as soon as the client reports it is connected.
        getLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Timber.e(result.getErrorMessage());
    }

    public void getLocation() {
        Context context = view.getContext();
        // Nothing is stored when the view has no context or location permission is missing. A null
        // last location also leaves the previously stored coordinates in place.
        if (context != null && PermissionUtils.Location.checkPermissionGranted(context)) {
            Location mLocation = LocationServices.FusedLocationApi.getLastLocation(feature.mGoogleApiClient);
            if (mLocation != null) {
                LocationManager l = SessionManager.getLocationManager();
                l.setLatitude(mLocation.getLatitude());
                l.setLongitude(mLocation.getLongitude());
            }
        }
    }
}
