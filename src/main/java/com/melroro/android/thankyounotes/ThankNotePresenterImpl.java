/*
 * Loads the customer's pending table requests, stores them locally, and shows them in the view. It
 * also fills the local store with the restaurants and users those requests point to.
 * fetchCustomerRequests fetches on the io scheduler and persists any non-empty list. It then
 * collects the distinct restaurant and user ids and starts the two bulk fetches without waiting
 * for them, before handing the list to the view. requestList is the shared state: it is rebuilt by
 * showPendingCustomerReview, replaced by setPendingNotes, and shown again by showPendingReviews.
 * The getters read only local data.
 */
package com.melroro.android.thankyounotes;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

import com.melroro.android.bulks.RestaurantBulkDelegate;
import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ThankNotePresenterImpl implements ThankNoteContract.Presenter {

    public static final String PREF_LAST_CHECK = "pref_last_check";
    ThankNoteContract.View view;
    ThankNoteContract.Data data;
    /**
     * After setPendingNotes this refers to the caller's list, so later clear and addAll calls
     * change that list too.
     */
    List<TableRequest> requestList = new ArrayList<>();

    public ThankNotePresenterImpl(ThankNoteContract.View view, ThankNoteContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void showPendingReviews() {
        // A copy is passed because showPendingCustomerReview clears requestList before adding.
        // Passing requestList itself would leave it empty.
        if(!requestList.isEmpty()) {
            showPendingCustomerReview(new ArrayList<>(requestList));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    @Override
    public void fetchCustomerRequests() {
        // Paired with the decrement in doOnTerminate, so the idling counter drops whether the
        // fetch completes or fails.
        EspressoIdlingResource.increment();
        Observable<TableRequestApi.RequestList> responseObservable = data.fetchCustomerReviewRequests();
        responseObservable
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        EspressoIdlingResource.decrement();
                    }
                })
                .map(response -> {
                    List<TableRequest> requests = response.tableRequestList;
                    // A null or empty list is not persisted. A null list also skips id collection
                    // below, yet view.onRefreshed still receives null.
                    if (requests != null && !requests.isEmpty()) {
                        data.persistTableRequests(requests);
                    }
                    return requests;
                })
                .doOnNext(response -> {
                    if (response != null) {

                        // Keying by id removes duplicates: requests for restaurants 7, 7 and 9
                        // give two keys. The 0L values become the stamps passed to
                        // fetchDbEstablishments.
                        LongSparseArray<Long> restMap = new LongSparseArray<>();
                        LongSparseArray<Long> userMap = new LongSparseArray<>();

                        int requestSize = response.size();
                        for(int i = 0; i<requestSize; i++) {
                            TableRequest request = response.get(i);
                            userMap.put(request.userId, 0L);
                            restMap.put(request.restaurantId, 0L);
                        }

                        // Both fetches subscribe on their own and are not awaited, so the list is
                        // shown before related records are stored.
                        fetchRestaurants(restMap);
                        fetchWaiters(userMap);

                        showPendingCustomerReview(response);
                    }
                    view.onRefreshed(response);

                })
                .onErrorReturn(throwable -> {
                    // Errors are logged and replaced by a null item. The bare subscribe then ends
                    // without an error handler being needed.
                    Timber.e(throwable,throwable.getMessage());
                    return null;
                })
                .subscribe();

    }

    @Override
    public void setPendingNotes(List<TableRequest> tableRequestList) {
        requestList = tableRequestList;
    }

    private void showPendingCustomerReview(List<TableRequest> response) {
        // Clearing before adding replaces the list rather than appending, and the view receives
        // this same list instance.
        requestList.clear();
        requestList.addAll(response);
        view.setTableRequests(requestList);
    }


    private void fetchRestaurants(LongSparseArray<Long> restMap) {
        if(restMap.size()==0) return;

        final long[] restIds = new long[restMap.size()];
        final long[] restStamp = new long[restMap.size()];

        // Builds parallel arrays in the sparse array's ascending key order, so restIds[i] and
        // restStamp[i] belong together.
        for(int i=0; i< restMap.size(); i++) {
            restIds[i] = restMap.keyAt(i);
            restStamp[i] = restMap.valueAt(i);
        }

        data.fetchDbEstablishments(restIds, restStamp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ArrayMap<Long, Restaurant>, Observable<Restaurant>>() {
                    @Override
                    public Observable<Restaurant> call(ArrayMap<Long, Restaurant> restaurantMap) {

                        // Restaurants already stored locally need no remote fetch
                        for (long key : restaurantMap.keySet()) {
                            // Mutates the captured map on the io thread. If ids {3, 5} are
                            // requested and 3 is found locally, only 5 is sent to the bulk fetch.
                            restMap.remove(key);
                        }

                        Observable<Restaurant> observable;

                        if(restMap.size()==0) {
                            observable = Observable.empty();
                        } else {
                            observable = RestaurantBulkDelegate.toObservable();
                            observable = observable.subscribeOn(Schedulers.io())
                                    .onErrorResumeNext(throwable -> {
                                        Timber.e(throwable,throwable.getMessage());
                                        return Observable.<Restaurant>empty();
                                    });
                            RestaurantBulkDelegate.send(data, restMap);
                        }
                        return observable;
                    }
                })
                .toList()
                .doOnNext(restaurants -> {
                    // Only restaurants fetched in bulk arrive here; ones already stored are not
                    // re-emitted. If all were stored, an empty list is written. melroRoCount is
                    // the waiter count, so 4 waiters give 4.
                    final int restSize = restaurants.size();
                    for (int i = 0; i < restSize; i++) {
                        Restaurant restaurant = restaurants.get(i);
                        restaurant.melroRoCount = restaurant.waiterList.size();
                    }
                    data.writeDbEstablishments(restaurants);
                })
                .onErrorReturn(throwable -> {Timber.e(throwable,throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    private void fetchWaiters(LongSparseArray<Long> waiterMap) {

        if(waiterMap.size()==0) return;

        // Unlike fetchRestaurants, the local store is not checked first: every user id in the map
        // is sent.
        Observable<User> observable = UserBulkDelegate.toObservable();

        observable.subscribeOn(Schedulers.io())
                .toList()
                .doOnNext(users -> {
                    data.writeDbUsers(users);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable,throwable.getMessage());
                    // Because this sits after doOnNext, a failed fetch writes no users and ends
                    // with an empty list.
                    return new ArrayList<>();
                })
        .subscribe();
        // send is issued only after the subscription above is in place.
        UserBulkDelegate.send(data, waiterMap);
    }

    private long getLastCheck() {
        return PreferenceManager.getDefaultSharedPreferences(view.getContext())
                .getLong(PREF_LAST_CHECK, 0);
    }

    @Override
    public User getUser(long userId) {
        // Reads only the local store, so it reflects whatever the bulk fetches have written so
        // far.
        return data.getLocalUser(userId);
    }
    @Override
    public TableRequest getTableRequest(long tableRequestId) {
        return data.getLocalTableRequest(tableRequestId);
    }
    @Override
    public Restaurant getRestaurant(long restaurantId) {
        return data.getLocalRestaurant(restaurantId);
    }
}
