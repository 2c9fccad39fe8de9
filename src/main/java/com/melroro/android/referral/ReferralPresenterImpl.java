/*
 * Presenter for the referral dialog: it searches restaurants near the stored session location,
 * syncs the restaurants and waiter profiles found, and gives the view a flat list of waiter offers
 * to choose from. fetchWaiters feeds processSearch. That method subscribes to the merged user and
 * restaurant delegate streams and only then sends the id maps. When the streams complete,
 * mergeRestaurantWaiters swaps in synced objects and setSuggestions flattens them for the view.
 * setReferrerId updates the session user's referrer and follows the same waiter in parallel,
 * reporting success only if both calls succeed. Location comes from the Google API client:
 * onConnected stores the last known fix, and later searches read it.
 */
package com.melroro.android.referral;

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
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.melroro.library.session.LocationManager;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ReferralPresenterImpl implements ReferralContract.Presenter {

    /**
     * Waiter held for the view; it is only stored and returned, by setWaiter and getWaiter.
     */
    private Waiter waiter;
    final LocationFeature feature;
    final ReferralContract.View view;

    private final ReferralContract.Data data;
    private final FollowingContract.Data followingData;

    public ReferralPresenterImpl(ReferralContract.View view, ReferralContract.Data data, FollowingContract.Data followingData, GoogleApiClient apiClient) {
        this.view = view;
        this.data = data;
        this.followingData = followingData;
        // The feature wraps the given client; getLocation reads its mGoogleApiClient to ask for
        // the last fix.
        this.feature = new LocationFeature(apiClient);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void fetchWaiters(String query) {
        // A null or empty query clears the list: an empty suggestion list goes through
        // setSuggestions, which stops the spinner and hands the view an empty waiter list.
        if (query == null || query.isEmpty()) {
            view.showRefreshing(false);
            setSuggestions(new ArrayList<SearchItem>());
            return;
        }
        view.showRefreshing(true);

        final LocationManager manager = SessionManager.getLocationManager();

        // The search centres on the lat/lon last written to the LocationManager by getLocation. It
        // is bound to the fragment lifecycle, runs on the io scheduler and delivers on the main
        // thread.
        data.search(query, manager.getLat(), manager.getLon(), 2000.0, 1)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((SearchData.Restaurants.Response searchData) -> {

                    // An empty result only stops the spinner and leaves the shown list as it was.
                    // Otherwise processSearch gets a fresh ArrayList copy, because the merge step
                    // overwrites entries of the list it receives.
                    if (searchData == null || searchData.searchItems.size() == 0) {
                        view.showRefreshing(false);
                    } else {
                        processSearch(new ArrayList<SearchItem>(searchData.searchItems));
                    }
                })
                .onErrorReturn(throwable -> {
                    // The error is logged and replaced by a null item after doOnNext, so doOnNext
                    // never sees it and the bare subscribe never receives an error.
                    view.showRefreshing(false);
                    Timber.d(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    // Sort out if any of items are Restaurants whose details have not yet been synced
    // and get Waiter profiles that have no/need to be updated
    @Override
    public void processSearch(final List<SearchItem> searchItems) {

        // Both maps go from id to the item's updated stamp and hold what still needs syncing; the
        // delegate stream below removes each id as its model comes back.
        final LongSparseArray<Long> restMap = new LongSparseArray<>();
        final LongSparseArray<Long> userMap = new LongSparseArray<>();

        final int size = searchItems.size();

        // Need to check if Restaurants are already syncd in db
        // if so, at some point need to merge server's List<Waiters>
        // with db's List<Waiters> if exist
        for (int i = 0; i < size; i++) {

            final SearchItem searchItem = searchItems.get(i);

            Waiter waiter;
            if (searchItem instanceof Restaurant) {

                Restaurant rest = (Restaurant) searchItem;
                restMap.put(rest.id, rest.updated);

                if (rest.waiterList != null) {
                    // A waiter listed under several restaurants keeps one entry per userId, with
                    // the stamp from the last put. Example: waiter 7 under restaurants 3 and 5
                    // leaves one key 7.
                    for (int j = rest.waiterList.size() - 1; j >= 0; j--) {
                        waiter = rest.waiterList.get(j);
                        userMap.put(waiter.userId, waiter.updated);
                    }
                }
            } else if (searchItem instanceof OffersBean) {
                OffersBean bean = (OffersBean) searchItem;
                // An offer's restaurant is the first id in its waiter's restaurantList, so that
                // list must hold at least one id. The stamp 0L is stored for that restaurant.
                long restId = bean.waiter.restaurantList.get(0);
                restMap.put(restId, 0L);
                userMap.put(bean.waiter.userId, bean.waiter.updated);
            }
        }

        // Used to keep track of results so on completion we can populate view
        final ArrayMap<Long, Waiter> waiterArrayMap = new ArrayMap<>();
        final ArrayMap<Long, Restaurant> restArrayMap = new ArrayMap<>();

        Observable<User> userObservable = UserBulkDelegate.toObservable();
        Observable<Restaurant> restaurantObservable = RestaurantBulkDelegate.toObservable();

        // The merged stream is subscribed with the immediate scheduler, so the subscription is in
        // place on the calling thread before the send calls at the end of this method run.
        Observable.merge(userObservable, restaurantObservable)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.immediate())
                .doOnNext(new Action1<Parcelable>() {
                    @Override
                    public void call(Parcelable model) {

                        // Each returned model is removed from its pending map and kept by id. A
                        // User is cast to Waiter, so the user delegate has to emit Waiter
                        // instances.
                        if (model instanceof User) {
                            User user = (User) model;
                            userMap.remove(user.userId);
                            waiterArrayMap.put(user.userId, (Waiter) user);
                        } else if (model instanceof Restaurant) {
                            Restaurant rest = (Restaurant) model;
                            restMap.remove(rest.id);
                            restArrayMap.put(rest.id, rest);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    // Completion runs on the main thread and pushes the merged, flattened list to
                    // the view.
                    setSuggestions(mergeRestaurantWaiters(searchItems, restArrayMap, waiterArrayMap));
                })
                .doOnError(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                })
                .subscribe(Actions.empty(), throwable -> view.showRefreshing(false));

        // Sending comes after the subscribe above, so the listener on the delegate streams is
        // already attached when the requests go out.
        UserBulkDelegate.send(data, userMap);
        RestaurantBulkDelegate.send(data, restMap);
    }

    /**
     * Replaces each search restaurant with its synced copy while keeping the search's waiter list,
     * swaps in full waiter profiles, links offers to synced restaurants, and writes the collected
     * waiters and restaurants to the db. The list passed in is modified in place and also
     * returned.
     */
    private List<SearchItem> mergeRestaurantWaiters(final List<SearchItem> searchItems,
                                                    final ArrayMap<Long, Restaurant> restMap,
                                                    final ArrayMap<Long, Waiter> waiterMap) {

        final int size = searchItems.size();
        for (int i = 0; i < size; i++) {
            final SearchItem item = searchItems.get(i);
            if (item instanceof Restaurant) {
                final Restaurant ogRest = (Restaurant) item;
                if (restMap != null && waiterMap != null) {

                    final Restaurant dbRest = restMap.get(ogRest.id);

                    // A restaurant the sync did not return stays as the search object, with its
                    // waiters unchanged.
                    if (dbRest == null) continue;

                    dbRest.waiterList = ogRest.waiterList;
                    // The count is taken from the search result's waiter list, which now belongs
                    // to the synced restaurant.
                    dbRest.melroRoCount = dbRest.waiterList.size();
                    searchItems.set(i, dbRest);

                    if (dbRest.waiterList != null) {
                        int wSize = dbRest.waiterList.size();
                        for (int j = 0; j < wSize; j++) {

                            final Waiter waiter = dbRest.waiterList.get(j);

                            // A synced waiter gets this restaurant's id appended and replaces the
                            // stub in the list. The same Waiter object is reused for each
                            // restaurant, so in the waiter 7 example it ends up with ids 3 and 5
                            // appended.
                            if (waiterMap.containsKey(waiter.userId)) {
                                User user = waiterMap.get(waiter.userId);
                                if (user == null) continue;

                                Waiter fullWaiter = (Waiter) user;
                                fullWaiter.restaurantList.add(dbRest.id);
                                waiterMap.put(fullWaiter.userId, fullWaiter);
                                dbRest.waiterList.set(j, fullWaiter);
                            }
                        }
                    }
                } else if (waiterMap != null) {
                    if (ogRest.waiterList != null) {
                        int wSize = ogRest.waiterList.size();

                        for (int j = 0; j < wSize; j++) {

                            final Waiter waiter = ogRest.waiterList.get(j);

                            if (waiterMap.containsKey(waiter.userId)) {
                                User user = waiterMap.get(waiter.userId);
                                if (user == null) continue;

                                Waiter fullWaiter = (Waiter) user;
                                fullWaiter.restaurantList.add(ogRest.id);
                                waiterMap.put(fullWaiter.userId, fullWaiter);
                                ogRest.waiterList.set(j, fullWaiter);
                            }
                        }
                    }
                } else if (restMap != null) {
                    final Restaurant dbRest = restMap.get(ogRest.id);

                    if (dbRest == null) continue;

                    dbRest.waiterList = ogRest.waiterList;
                    dbRest.melroRoCount = dbRest.waiterList.size();
                    searchItems.set(i, dbRest);
                }
            } else if (item instanceof OffersBean) {

                OffersBean bean = (OffersBean) item;

                if (restMap != null && waiterMap != null) {
                    // The offer is linked to the synced restaurant for its waiter's first
                    // restaurant id, if one came back. The offer's own waiter then overwrites any
                    // synced profile with that userId, so the offer's waiter object is the one
                    // written to the db.
                    final Restaurant dbRest = restMap.get(bean.waiter.restaurantList.get(0));

                    if (dbRest != null) {
                        bean.restaurant = dbRest;
                    }

                    waiterMap.put(bean.waiter.userId, bean.waiter);
                } else if (restMap != null) {
                    final Restaurant dbRest = restMap.get(bean.waiter.restaurantList.get(0));

                    if (dbRest != null) {
                        bean.restaurant = dbRest;
                    }
                }
            }
        }

        // Every waiter and restaurant collected from the sync, plus the offer waiters, is
        // persisted. Restaurants the sync did not return are not written.
        if (waiterMap != null) {
            data.writeDbWaiters(new ArrayList<>(waiterMap.values()));
        }

        if (restMap != null) {
            data.writeDbEstablishments(new ArrayList<>(restMap.values()));
        }

        return searchItems;
    }

    /**
     * Flattens suggestions into one OffersBean per waiter and restaurant pair, keeping list order.
     * Example: a restaurant with 3 waiters followed by one offer gives 4 beans. A Restaurant item
     * must have a non-null waiterList.
     */
    private void setSuggestions(List<SearchItem> suggestions) {
        List<OffersBean> waitersOnlyList = new ArrayList<>();

        final int size = suggestions.size();
        for (int i = 0; i < size; i++) {
            final SearchItem item = suggestions.get(i);
            if (item instanceof Restaurant) {
                final Restaurant rest = (Restaurant) item;
                for (int j = 0; j < rest.waiterList.size(); j++) {
                    final OffersBean bean = new OffersBean();
                    bean.waiter = rest.waiterList.get(j);
                    bean.restaurant = rest;
                    waitersOnlyList.add(bean);
                }
            } else if (item instanceof OffersBean) {
                OffersBean bean = (OffersBean) suggestions.get(i);
                waitersOnlyList.add(bean);
            }
        }

        // The spinner is stopped here for every path that ends in a list, including the
        // empty-query path.
        view.showRefreshing(false);
        view.setWaiters(waitersOnlyList);
    }

    @Override
    public void setReferrerId(long userId) {
        // Nothing happens, and no spinner is shown, when the session is not initialized.
        if (SessionManager.isInitialized()) {
            view.showRefreshing(true);

            SessionUser user = SessionManager.getSessionUser();

            // The session user's record gets the referrer id, and the same id is used below as the
            // waiter to follow.
            final UsersApi.Update.Request request = new UsersApi.Update.Request();
            request.referringId = userId;
            Observable<UsersApi.EmailLogin.Response> referrObs =
                    data.updateUser(user.userId, request)
                            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(throwable -> {
                                // Each request's failure becomes a null item after the spinner
                                // stops and, for HTTP errors, the code and message are shown. zip
                                // still gets one item from each request and maps the null to
                                // false.
                                view.showRefreshing(false);
                                Timber.e(throwable, throwable.getMessage());
                                if (throwable instanceof HttpException) {
                                    HttpException httpException = (HttpException) throwable;
                                    view.showSnackbar(httpException.code() + ": " + httpException.message());
                                }
                                return null;
                            });

            UsersApi.Follow.Waiter.Request follRequest = new UsersApi.Follow.Waiter.Request();
            follRequest.waiterId = userId;
            Observable<String> followObs =
                    followingData.followWaiter(follRequest)
                            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(throwable -> {
                                view.showRefreshing(false);
                                Timber.e(throwable, throwable.getMessage());
                                if (throwable instanceof HttpException) {
                                    HttpException httpException = (HttpException) throwable;
                                    view.showSnackbar(httpException.code() + ": " + httpException.message());
                                }
                                return null;
                            });

            // zip waits for one item from each request. Its boolean is true only when both
            // succeeded, and only then are the event and onSetReferringId fired.
            Observable.zip(referrObs, followObs, (response, s) -> {
                return response != null && s != null;
            }).compose(RxLifecycle.bindFragment(view.getLifecycle()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(success -> {
                        // A false result returns quietly, because the failing request's handler
                        // has already stopped the spinner and shown any message.
                        if (!success) return;
                        String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
                        // The validation event is tagged with the device id and sent right away,
                        // before the view is told the referrer is set.
                        EventUtil.get().add(new EventApi.Event("gift_code_validated", "signup_flow", deviceId));
                        EventUtil.get().send();
                        view.showRefreshing(false);
                        view.onSetReferringId();
                    })
                    .onErrorReturn(throwable -> {
                        // This only catches errors raised after the per-request handlers, such as
                        // in the success branch.
                        view.showRefreshing(false);
                        Timber.e(throwable, throwable.getMessage());
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            view.showSnackbar(httpException.code() + ": " + httpException.message());
                        }
                        return null;
                    })
                    .subscribe();
        }
    }

    @Override
    public void setWaiter(Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public Waiter getWaiter() {
        return waiter;
    }

    @Override
    public Restaurant fetchRestaurant(long restId) {
        // Reads the restaurant from the local db only; there is no network fetch.
        return data.fetchDbEstablishment(restId);
    }

    @Override
    public void initGoogleApi(Context context) {
        // The feature gets the view's context and this presenter as its listener; the three
        // connection callbacks below belong to this presenter.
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
        // Each successful connection refreshes the stored location from the last known fix.
        getLocation();
    }

    @Override
    public void onConnectionSuspended(int i) { }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection is only logged, and searches keep using the previously stored
        // coordinates.
        Timber.e(connectionResult.getErrorMessage());
    }

    public void getLocation() {
        final Context context = view.getContext();
        // A null context means the view is detached, so the lookup is skipped.
        if (context == null) return;

        if (PermissionUtils.Location.checkPermissionGranted(context)) {

            // The last known fix can be null when none is cached. The stored lat/lon then stay as
            // they were, and fetchWaiters keeps searching around them.
            Location location = LocationServices.FusedLocationApi.getLastLocation(feature.mGoogleApiClient);
            if (location != null) {
                final LocationManager manager = SessionManager.getLocationManager();
                manager.setLatitude(location.getLatitude());
                manager.setLongitude(location.getLongitude());
            }
        }
    }
}
