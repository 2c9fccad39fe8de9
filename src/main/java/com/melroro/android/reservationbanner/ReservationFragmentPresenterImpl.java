/*
 * Presents the reservation screen. Each public fetch asks the data layer for a list of table
 * requests on an io thread and persists any non-empty list. It then gathers the distinct
 * restaurant and user ids into LongSparseArray maps, used as sets with every value 0.
 * fetchRestaurants and fetchWaiters look those ids up in the local store, bulk-fetch only the
 * missing ones and write the results back. Results reach the view through onRefreshed and related
 * callbacks. fetch runs my reservations and pending reviews, and for staff users my reservations
 * goes on to waiter and customer requests. notePrompted is the only state that survives a save and
 * restore.
 */
package com.melroro.android.reservationbanner;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

import com.melroro.android.bulks.RestaurantBulkDelegate;
import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.TableSessionUtil;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Presenter implementation
 */
public class ReservationFragmentPresenterImpl implements ReservationFragmentContract.Presenter {

    /**
     * Stays false until a customer review is shown with a loaded restaurant. It is passed to the
     * view before it is set, so the view can tell the first showing from later ones. It is kept
     * across saves by the Icepick save and restore pair at the end of this class.
     */
    @State
    boolean notePrompted = false;

    /**
     * Supplied through the constructor. The view's lifecycle is bound into every main fetch
     * stream, so those streams end with the fragment.
     */
    ReservationFragmentContract.View view;
    ReservationContract.Data data;

    public ReservationFragmentPresenterImpl(ReservationFragmentContract.View view, ReservationContract.Data data) {
        this.view = view;
        this.data = data;
    }

    /**
     * Restores notePrompted through its Icepick restorer. That restorer returns at once on a null
     * bundle, so a fresh start keeps the default false.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    /**
     * Loads the requests this staff member handles. For these it gathers the requester, the
     * assigned waiter, the final waiter and the waiters named in the history, so that the view can
     * show their names.
     */
    @Override
    public void fetchWaiterRequests() {

        // Keeps Espresso waiting until this stream terminates; the matching decrement is in
        // doOnTerminate.
        EspressoIdlingResource.increment();

        data.fetchWaiterRequests()
            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(() -> EspressoIdlingResource.decrement())
            .map(response -> {

                // tableRequestList may be null. The null is then passed on, the lookups are
                // skipped, and both view callbacks still receive null.
                List<TableRequest> requestList = response.tableRequestList;
                if(requestList != null && !requestList.isEmpty()) {
                    data.persistTableRequests(requestList);
                }

                return requestList;
            })
            .doOnNext(response -> {

                if(response != null && !response.isEmpty()) {

                    LongSparseArray<Long> restMap = new LongSparseArray<>();
                    LongSparseArray<Long> waiterMap = new LongSparseArray<>();
                    int requestSize = response.size();
                    for(int i = 0; i < requestSize; i++) {

                        TableRequest request = response.get(i);
                        // Putting a key that is already present overwrites it, so ids shared
                        // across requests collapse. For example, two requests for restaurant 7
                        // leave one key, 7, in restMap.
                        waiterMap.put(request.userId, 0L);
                        waiterMap.put(request.waiterId, 0L);
                        restMap.put(request.restaurantId, 0L);

                        // A final waiter is gathered only for these three statuses. Here it is
                        // added without a check for a positive id.
                        if(request.status.equals("accepted") ||
                        request.status.equals("resolved") ||
                        request.status.equals("taken")) {
                            waiterMap.put(request.finalWaiterId, 0L);
                        }

                        int historySize = request.historyList.size();
                        for(int j = 0; j < historySize; j++) {
                            TableRequest.History history = request.historyList.get(j);
                            // A history entry counts only when its data carries a positive
                            // waiterId. Then both that waiter and the user who wrote the entry are
                            // gathered.
                            if(history.data != null && history.data.waiterId != null) {
                                if (history.data.waiterId > 0) {
                                    waiterMap.put(history.data.waiterId, 0L);
                                    waiterMap.put(history.userId, 0L);
                                }
                            }
                        }
                    }

                    // Both calls start their own streams and return at once, so the view callbacks
                    // below run before any missing restaurant or user has been stored.
                    fetchRestaurants(restMap);
                    fetchWaiters(waiterMap);
                }

                // Both callbacks receive the same list, which may be null or empty.
                view.onRefreshed(response);
                view.onOngoingTableRequests(response);

            })
            .onErrorReturn(throwable -> {
                // The error is logged and the view is told the refresh ended. The null goes
                // downstream of doOnNext, so no other view callback sees it.
                Timber.e(throwable, throwable.getMessage());
                view.onRefreshed(null);
                return null;
            })
            .subscribe();
    }

    /**
     * Loads the requests waiting for a customer review. Only the requester and restaurant ids are
     * gathered here; the waiter and history ids are not.
     */
    @Override
    public void fetchCustomerRequests() {

        EspressoIdlingResource.increment();

        data.fetchCustomerReviewRequests()
            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(() -> EspressoIdlingResource.decrement())
            .map(response -> {

                List<TableRequest> requestList = response.tableRequestList;
                if(requestList != null && !requestList.isEmpty()) {
                    data.persistTableRequests(requestList);
                }

                return requestList;
            })
            .doOnNext(response -> {

                if(response != null && !response.isEmpty()) {

                    LongSparseArray<Long> restMap = new LongSparseArray<>();
                    LongSparseArray<Long> waiterMap = new LongSparseArray<>();
                    int requestSize = response.size();
                    for(int i = 0; i < requestSize; i++) {
                        TableRequest request = response.get(i);
                        waiterMap.put(request.userId, 0L);
                        restMap.put(request.restaurantId, 0L);
                    }

                    fetchRestaurants(restMap);
                    fetchWaiters(waiterMap);
                }

                // This runs before onRefreshed and sorts a non-empty list in place, so onRefreshed
                // receives the list newest-first by requestId.
                showPendingCustomerReview(response);
                view.onRefreshed(response);

            })
            .onErrorReturn(throwable -> {
                Timber.e(throwable, throwable.getMessage());
                view.onRefreshed(null);
                return null;
            })
            .subscribe();
    }

    /**
     * Loads the signed-in user's own requests. It updates the active request kept in
     * TableSessionUtil and, for staff, triggers the two staff fetches.
     */
    @Override
    public void fetchMyReservations() {

        EspressoIdlingResource.increment();

        data.listTableRequests()
            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(() -> EspressoIdlingResource.decrement())
            .map(response -> {

                // The stored requests are cleared before persisting, so the store holds only this
                // response. A null or empty response leaves the store empty.
                data.resetTableRequests();

                List<TableRequest> requestList = response.tableRequestList;
                if(requestList != null && !requestList.isEmpty()) {
                    data.persistTableRequests(requestList);
                }

                return requestList;
            })
            .doOnNext(response -> {

                if(response != null && !response.isEmpty()) {

                    LongSparseArray<Long> restMap = new LongSparseArray<>();
                    LongSparseArray<Long> waiterMap = new LongSparseArray<>();
                    int requestSize = response.size();
                    for(int i = 0; i < requestSize; i++) {
                        TableRequest request = response.get(i);
                        // Here waiterId is gathered rather than userId, because the user's own
                        // requests need their waiters resolved.
                        waiterMap.put(request.waiterId, 0L);
                        restMap.put(request.restaurantId, 0L);

                        if(request.status.equals("accepted") ||
                        request.status.equals("resolved") ||
                        request.status.equals("taken") ) {

                            // A final waiter id of 0 or less is skipped.
                            if(request.finalWaiterId > 0) {
                                waiterMap.put(request.finalWaiterId, 0L);
                            }
                        }

                        int historySize = request.historyList.size();
                        for(int j = 0; j < historySize; j++) {
                            TableRequest.History history = request.historyList.get(j);
                            if(history.data != null && history.data.waiterId != null) {
                                if (history.data.waiterId > 0) {
                                    waiterMap.put(history.data.waiterId, 0L);
                                }
                            }
                        }
                    }

                    fetchRestaurants(restMap);
                    fetchWaiters(waiterMap);

                    // setOngoingRequest sorts response in place, so onRefreshed below also
                    // receives it newest-first.
                    setOngoingRequest(response);
                }
                else {
                    // With no requests, the session and the view are both cleared, so no stale
                    // current request is shown.
                    TableSessionUtil.setActiveRequest(null);
                    TableSessionUtil.setActiveWaiter(null);
                    TableSessionUtil.setActiveRestaurant(null);
                    view.setCurrentRequest(null, null, null);
                }

                view.onRefreshed(response);

                // The staff fetches start from inside doOnNext, which runs before this stream's
                // doOnTerminate. Their idling increments therefore land before this decrement, and
                // the Espresso count stays above zero between the streams.
                User user = SessionManager.getSessionUser();
                if(user.userType.equals("staff")) {
                    fetchWaiterRequests();
                    fetchCustomerRequests();
                }

            })
            .onErrorReturn(throwable -> {
                Timber.e(throwable, throwable.getMessage());
                view.onRefreshed(null);
                return null;
            })
            .subscribe();
    }

    /**
     * Loads the requests still awaiting the user's own review and shows the newest one.
     */
    @Override
    public void fetchPendingReviews() {

        EspressoIdlingResource.increment();

        // Keeps the stored requests: those awaiting review are some of the user's requests,
        // stored over their own rows.
        data.fetchPendingReviews()
            .compose(RxLifecycle.bindFragment(view.getLifecycle()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(() -> EspressoIdlingResource.decrement())
            .map(response -> {

                List<TableRequest> requestList = response.tableRequestList;
                if(requestList != null && !requestList.isEmpty()) {
                    data.persistTableRequests(requestList);
                }

                return requestList;
            })
            .doOnNext(response -> {
                if(response != null && !response.isEmpty()) {

                    LongSparseArray<Long> restMap = new LongSparseArray<>();
                    LongSparseArray<Long> waiterMap = new LongSparseArray<>();
                    int requestSize = response.size();
                    for(int i = 0; i < requestSize; i++) {
                        TableRequest request = response.get(i);
                        waiterMap.put(request.waiterId, 0L);
                        restMap.put(request.restaurantId, 0L);

                        // Unlike the other fetches, only accepted and resolved add the final
                        // waiter here; taken does not.
                        if(request.status.equals("accepted") ||
                        request.status.equals("resolved") ) {

                            if(request.finalWaiterId > 0) {
                                waiterMap.put(request.finalWaiterId, 0L);
                            }
                        }

                        int historySize = request.historyList.size();
                        for(int j = 0; j < historySize; j++) {
                            TableRequest.History history = request.historyList.get(j);
                            if(history.data != null && history.data.waiterId != null) {
                                if (history.data.waiterId > 0) {
                                    waiterMap.put(history.data.waiterId, 0L);
                                }
                            }
                        }
                    }

                    fetchRestaurants(restMap);
                    fetchWaiters(waiterMap);

                    // This is reached only for a non-empty list, which showPendingReview needs.
                    showPendingReview(response);
                }

                view.onRefreshed(response);
            })
            .onErrorReturn(throwable -> {
                Timber.e(throwable, throwable.getMessage());
                view.onRefreshed(null);
                return null;
            })
            .subscribe();
    }

    /**
     * Resolves restaurant ids. The keys and values are copied into parallel arrays for the store
     * lookup; callers put only 0 as values. The ids found in the store are then removed from the
     * caller's map, and whatever remains is bulk-fetched.
     */
    private void fetchRestaurants(final LongSparseArray<Long> restMap) {

        if(restMap.size() != 0) {

            final long[] restIds = new long[restMap.size()];
            final long[] restStamp = new long[restMap.size()];
            // The arrays are filled in key order. For keys 4 and 9, restIds becomes [4, 9] and
            // restStamp [0, 0].
            for(int i = 0; i < restMap.size(); i++) {
                restIds[i] = restMap.keyAt(i);
                restStamp[i] = restMap.valueAt(i);
            }

            data.fetchDbEstablishments(restIds, restStamp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ArrayMap<Long, Restaurant>, Observable<Restaurant>>() {
                    @Override
                    public Observable<Restaurant> call(ArrayMap<Long, Restaurant> restaurantMap) {

                        // drop restaurants already stored locally, fetch only the rest
                        for(long key : restaurantMap.keySet()) {
                            restMap.remove(key);
                        }

                        Observable<Restaurant> obs = null;
                        // If every id was found in the store, the stream is empty and toList
                        // yields an empty list.
                        if(restMap.size() != 0) {
                            obs = RestaurantBulkDelegate.toObservable();
                            obs = obs .subscribeOn(Schedulers.io())
                                .onErrorResumeNext(throwable -> {
                                    Timber.e(throwable, throwable.getMessage());
                                    return Observable.<Restaurant>empty();
                                });

                            // The request for the remaining ids is sent only after the bulk
                            // observable has been taken and wrapped.
                            RestaurantBulkDelegate.send(data, restMap);
                        }
                        else {
                            obs = Observable.empty();
                        }

                        return obs;
                    }
                })
                .toList()
                .doOnNext(restaurants -> {
                    int restSize = restaurants.size();
                    for(int i = 0; i < restSize; i++) {
                        Restaurant restaurant = restaurants.get(i);
                        // Derived count; for example, a waiterList of 3 gives melroRoCount 3.
                        restaurant.melroRoCount = restaurant.waiterList.size();
                    }
                    data.writeDbEstablishments(restaurants);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
        }
    }

    /**
     * Resolves user ids the same way as fetchRestaurants. Here the map itself goes to the store
     * lookup, and users already stored are removed from it before the bulk fetch.
     */
    private void fetchWaiters(final LongSparseArray<Long> waiterMap) {
        if(waiterMap.size() != 0) {
            data.fetchDbWaiters(waiterMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ArrayMap<Long, User>, Observable<User>>() {
                    @Override
                    public Observable<User> call(ArrayMap<Long, User> userMap) {
                        // drop users already stored locally, fetch only the rest
                        for(long key : userMap.keySet()) {
                            waiterMap.remove(key);
                        }

                        Observable<User> obs = null;
                        if(waiterMap.size() != 0) {
                            obs = UserBulkDelegate.toObservable();
                            obs = obs .subscribeOn(Schedulers.io())
                                .onErrorResumeNext(throwable -> {
                                    Timber.e(throwable, throwable.getMessage());
                                    return Observable.<User>empty();
                                });
                            UserBulkDelegate.send(data, waiterMap);
                        }
                        else {
                            obs = Observable.empty();
                        }

                        return obs;
                    }
                })
                .toList()
                .doOnNext(waiters -> data.writeDbUsers(waiters))
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
        }
    }

    /**
     * Picks the newest request as the active one and shows it together with its restaurant and
     * final waiter.
     */
    private void setOngoingRequest(List<TableRequest> requestList) {

        // The comparator puts larger requestIds first. For example, ids 3, 9 and 5 sort to 9, 5,
        // 3, and request 9 becomes active.
        Collections.sort(requestList, (lhs, rhs) -> (lhs.requestId > rhs.requestId) ? -1 : (lhs.requestId == rhs.requestId ) ? 0 : 1);

        TableRequest tableRequest = null;
        if(!requestList.isEmpty()) {
            tableRequest = requestList.get(0);
            TableSessionUtil.setActiveRequest(tableRequest);
        }

        if(tableRequest == null) {
            TableSessionUtil.setActiveRequest(null);
            TableSessionUtil.setActiveWaiter(null);
            TableSessionUtil.setActiveRestaurant(null);
            view.setCurrentRequest(null, null, null);
        }
        else {

            // The waiter and restaurant are cleared first, so values left from an earlier active
            // request cannot show if the lookups fail or return nothing.
            TableSessionUtil.setActiveWaiter(null);
            TableSessionUtil.setActiveRestaurant(null);
            final LongSparseArray<Long> waiters = new LongSparseArray<>();
            // Only the final waiter is asked for, whatever its id.
            waiters.put(tableRequest.finalWaiterId, 0L);

            Observable<User> userObservable = UserBulkDelegate.toObservable();
            // The restaurant lookup and the user bulk stream are merged as plain objects, and
            // doOnNext sorts them by type. A user that is not a Waiter leaves the active waiter
            // null.
            Observable.merge(data.fetchRestaurant(tableRequest.restaurantId).subscribeOn(Schedulers.io()), userObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object -> {
                    if(object instanceof Restaurant) {
                        TableSessionUtil.setActiveRestaurant((Restaurant) object);
                    }
                    else if(object instanceof Waiter) {
                        TableSessionUtil.setActiveWaiter((Waiter) object);
                    }

                })
                .doOnCompleted(() -> {

                    // Reads whatever reached the session by completion. A missing restaurant or
                    // waiter is passed as null, since both were cleared before the lookup.
                    view.setCurrentRequest(TableSessionUtil.getActiveRequest(), TableSessionUtil.getActiveWaiter(), TableSessionUtil.getActiveRestaurant());
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();

            // The bulk request is sent after the merged stream has been subscribed.
            UserBulkDelegate.send(data, waiters);
        }
    }

    /**
     * Shows the newest review-pending request with its restaurant. If the restaurant lookup yields
     * null, the view is not called at all.
     */
    private void showPendingReview(List<TableRequest> requestList) {

        if(!requestList.isEmpty()) {

            // The sort uses the same newest-first order as setOngoingRequest, and it reorders the
            // caller's list.
            Collections.sort(requestList, (lhs, rhs) -> (lhs.requestId > rhs.requestId) ? -1 : (lhs.requestId == rhs.requestId ) ? 0 : 1);

            TableRequest reviewRequest = requestList.get(0);
            data.fetchRestaurant(reviewRequest.restaurantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(restaurant -> {
                    if(restaurant != null) {
                        view.showPendingReview(reviewRequest, restaurant);
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
        }
    }

    /**
     * Shows every pending customer review. The restaurant of the newest request acts only as a
     * check before the view is told.
     */
    private void showPendingCustomerReview(List<TableRequest> requestList) {

        if(requestList != null && !requestList.isEmpty()) {

            // The sort reorders the caller's list, which the caller later passes to onRefreshed.
            Collections.sort(requestList, (lhs, rhs) -> (lhs.requestId > rhs.requestId) ? -1 : (lhs.requestId == rhs.requestId ) ? 0 : 1);

            TableRequest reviewRequest = requestList.get(0);
            data.fetchRestaurant(reviewRequest.restaurantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(restaurant -> {
                    if(restaurant != null) {
                        // The whole list is passed, with the flag's value from before this call.
                        // The first showing gets false and sets the flag, and every later showing
                        // gets true.
                        view.showPendingCustomerReview(requestList, notePrompted);

                        if(!notePrompted) {
                            notePrompted = true;
                        }
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
        }
        else {
            // A null or empty list goes to the view at once, with the current flag, so the view
            // can clear a shown prompt.
            view.showPendingCustomerReview(requestList, notePrompted);
        }
    }


    /**
     * The two fetches run independently, so their results may reach the view in either order.
     */
    @Override
    public void fetch() {
        fetchMyReservations();
        fetchPendingReviews();
    }

    /**
     * Writes notePrompted into outState under the key used by onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }
}
