/*
 * Loads the session user's table requests and pending reviews through the data layer, stores them,
 * and passes the lists to the view; for staff users it also loads waiter requests and customer
 * review requests. Each fetch subscribes its source on the io scheduler, moves results to the main
 * thread, wraps the stream in the Espresso idling counter and logs errors instead of passing them
 * on. After a list arrives, the restaurant ids and user ids it mentions go to fetchRestaurants and
 * fetchWaiters. Those two check the local database first, ask the bulk delegates only for the
 * missing ids, and write back what comes in. fetchMyReservations also picks the request with the
 * highest requestId that is still active and records it in TableSessionUtil as the current
 * request. notePrompted survives instance-state saves, so the customer-review note is flagged as
 * already shown.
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
import com.trello.rxlifecycle.ActivityEvent;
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

public class ReservationPresenterImpl implements ReservationContract.Presenter {

    /**
     * Receives the result lists and supplies the lifecycle that the fetch streams are bound to.
     */
    ReservationContract.View view;
    /**
     * Supplies the network and database observables and the persistence calls that every fetch
     * depends on.
     */
    ReservationContract.Data data;

    /**
     * Stays false until a customer review request is first shown with its restaurant. The
     * generated Icepick helper saves and restores it, so a recreated activity keeps passing true.
     */
    @State
    boolean notePrompted = false;

    /**
     * Only stores the collaborators. Nothing is loaded until fetch or one of the fetch methods is
     * called.
     */
    public ReservationPresenterImpl(ReservationContract.View view, ReservationContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Fills the @State fields from the bundle. The generated helper ignores a null bundle, so
        // the first launch keeps notePrompted false.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    /**
    *   Subscription: Fetch ongoing Waiter Requests
    * */
    public void fetchWaiterRequests() {
        // Each increment is matched by the decrement in doOnTerminate. Espresso tests wait until
        // this stream completes or fails.
        EspressoIdlingResource.increment();
        // observeOn comes before map and doOnNext, so the persistence and the view calls run on
        // the main thread. subscribeOn moves the source to io wherever it sits in the chain. The
        // lifecycle binding ends the stream together with the activity.
        data.fetchWaiterRequests()
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate(() -> {
                    // Runs on both completion and error, because onErrorReturn comes later in the
                    // chain.
                    EspressoIdlingResource.decrement();
                })
                .map(response -> {
                    // tableRequestList may be null. A null list skips persistence and travels on
                    // as null.
                    List<TableRequest> tableResponse = response.tableRequestList;
                    if (tableResponse != null && !tableResponse.isEmpty()) {
                        data.persistTableRequests(tableResponse);
                    }
                    return tableResponse;
                })
                .doOnNext(response -> {
                    // A null or empty list skips the lookups, but the view callbacks below still
                    // receive it.
                    if (response != null && !response.isEmpty()) {
                        // Both maps are used as id sets. The 0L value is a placeholder, and
                        // putting the same id again overwrites it, so two requests for restaurant
                        // 7 still give one key.
                        LongSparseArray<Long> restMap = new LongSparseArray<>();
                        LongSparseArray<Long> waiterMap = new LongSparseArray<>();
                        for (int i=0, s=response.size(); i<s; i++) {
                            // assign waiter ids and restaurant ids for fetch
                            TableRequest tableRequest = response.get(i);

                            // The requester's id goes into waiterMap as well, because fetchWaiters
                            // resolves any user id.
                            if (tableRequest.userId > 0) {
                                waiterMap.put(tableRequest.userId, 0L);
                            }

                            if (tableRequest.waiterId > 0) {
                                waiterMap.put(tableRequest.waiterId, 0L);
                            }

                            if (tableRequest.restaurantId > 0) {
                                restMap.put(tableRequest.restaurantId, 0L);
                            }

                            // Assumes status is non-null. The final waiter is collected only for
                            // these three statuses.
                            if (tableRequest.status.equals("accepted")
                                    || tableRequest.status.equals("resolved")
                                    || tableRequest.status.equals("taken")) {
                                if (tableRequest.finalWaiterId > 0) {
                                    waiterMap.put(tableRequest.finalWaiterId, 0L);
                                }
                            }

                            // iterate history then add waiter id and user id
                            for (int j=0, h=tableRequest.historyList.size(); j<h; j++) {
                                TableRequest.History history = tableRequest.historyList.get(j);
                                // historyList must be non-null. An entry with a positive waiter id
                                // adds both that waiter and the user who wrote the entry.
                                if (history.data != null
                                        && history.data.waiterId != null
                                        && history.data.waiterId > 0) {
                                    waiterMap.put(history.data.waiterId, 0L);
                                    waiterMap.put(history.userId, 0L);
                                }
                            }
                        }

                        // Each lookup starts its own subscription and does not hold back the view
                        // callbacks that follow.
                        fetchRestaurants(restMap);
                        fetchWaiters(waiterMap);
                    }
                    view.onRefreshed(response);
                    view.onOngoingTableRequests(response);
                })
                .onErrorReturn(throwable -> {
                    // The error is logged and replaced with a null item. doOnNext sits upstream,
                    // so that null never reaches the view, and the stream completes normally.
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    /**
     *   Subscription: Fetch customer's request to review
     * */
    public void fetchCustomerRequests() {
        // Counted and released the same way as the waiter-request stream.
        EspressoIdlingResource.increment();
        data.fetchCustomerReviewRequests()
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate(() -> {
                    EspressoIdlingResource.decrement();
                })
                .map(response -> {
                    List<TableRequest> tableResponse = response.tableRequestList;
                    if (tableResponse != null && !tableResponse.isEmpty()) {
                        data.persistTableRequests(tableResponse);
                    }
                    return tableResponse;
                })
                .doOnNext(response -> {
                    // Customer review requests only need the requester and restaurant ids. Waiter
                    // and history ids are not collected here.
                    if (response != null && !response.isEmpty()) {
                        LongSparseArray<Long> restMap = new LongSparseArray<>();
                        LongSparseArray<Long> userMap = new LongSparseArray<>();
                        for (int i=0, s=response.size(); i<s; i++) {
                            // assign user ids and restaurant ids for fetch
                            TableRequest tableRequest = response.get(i);

                            if (tableRequest.userId > 0) {
                                userMap.put(tableRequest.userId, 0L);
                            }

                            if (tableRequest.restaurantId > 0) {
                                restMap.put(tableRequest.restaurantId, 0L);
                            }
                        }

                        fetchRestaurants(restMap);
                        // userMap goes to fetchWaiters, which resolves users of any kind by id.
                        fetchWaiters(userMap);
                    }
                    // Called even for a null or empty list, so the view also learns when there is
                    // nothing to review.
                    showPendingCustomerReview(response);
                    view.onRefreshed(response);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    /**
     *   Subscription: Fetch and Persist table requests
     * */
    public void fetchMyReservations() {
        // Increments the idling counter here. The staff-only fetches started below add their own
        // increments.
        EspressoIdlingResource.increment();
        data.listTableRequests()
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate(() -> {
                    EspressoIdlingResource.decrement();
                })
                .map(response -> {
                    // Clears the stored requests before persisting, so the store matches this
                    // response. An empty or null list leaves the store empty.
                    data.resetTableRequests();
                    List<TableRequest> tableResponse = response.tableRequestList;
                    if (tableResponse != null && !tableResponse.isEmpty()) {
                        data.persistTableRequests(tableResponse);
                    }
                    return tableResponse;
                })
                .doOnNext(response -> {
                    if (response != null && !response.isEmpty()) {
                        LongSparseArray<Long> restMap = new LongSparseArray<>();
                        LongSparseArray<Long> waiterMap = new LongSparseArray<>();
                        for (int i=0, s=response.size(); i<s; i++) {
                            // assign waiter ids and restaurant ids for fetch
                            TableRequest tableRequest = response.get(i);

                            // Unlike the waiter-request stream, the requester's userId is not
                            // collected here.
                            if (tableRequest.waiterId > 0) {
                                waiterMap.put(tableRequest.waiterId, 0L);
                            }

                            if (tableRequest.restaurantId > 0) {
                                restMap.put(tableRequest.restaurantId, 0L);
                            }

                            if (tableRequest.status.equals("accepted")
                                    || tableRequest.status.equals("resolved")
                                    || tableRequest.status.equals("taken")) {
                                if (tableRequest.finalWaiterId > 0) {
                                    waiterMap.put(tableRequest.finalWaiterId, 0L);
                                }
                            }

                            // iterate history then add waiter id
                            for (int j=0, h=tableRequest.historyList.size(); j<h; j++) {
                                TableRequest.History history = tableRequest.historyList.get(j);
                                if (history.data != null
                                        && history.data.waiterId != null
                                        && history.data.waiterId > 0) {
                                    // Only the waiter in history is collected here, not the user
                                    // who wrote the entry.
                                    waiterMap.put(history.data.waiterId, 0L);
                                }
                            }
                        }

                        fetchRestaurants(restMap);
                        fetchWaiters(waiterMap);

                        // setOngoingRequest sorts the response in place, so view.onRefreshed below
                        // receives it by descending requestId.
                        setOngoingRequest(response);
                    } else {
                        // With no reservations, the session's current request, waiter and
                        // restaurant are all cleared, and the view is told there is none.
                        TableSessionUtil.setActiveRequest(null);
                        TableSessionUtil.setActiveWaiter(null);
                        TableSessionUtil.setActiveRestaurant(null);
                        view.setCurrentRequest(null, null, null);
                    }
                    view.onRefreshed(response);

                    // staff users also load waiter and customer requests
                    User user = SessionManager.getSessionUser();
                    if (user.userType.equals("staff")) {
                        // Both staff fetches start only after this stream has delivered its list.
                        // Each runs independently, with its own idling count.
                        fetchWaiterRequests();
                        fetchCustomerRequests();
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    /**
     *   Subscription: Fetch Pending Reviews
     * */
    public void fetchPendingReviews() {
        // Counted and released the same way as the other fetch streams.
        EspressoIdlingResource.increment();
        data.fetchPendingReviews()
                .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate(() -> {
                    EspressoIdlingResource.decrement();
                })
                .map(response -> {
                    // Unlike fetchMyReservations, this keeps the stored requests: those awaiting
                    // review are some of the guest's requests, stored over their own rows.
                    // "taken" does not add the final waiter here.
                    List<TableRequest> tableResponse = response.tableRequestList;
                    if (tableResponse != null && !tableResponse.isEmpty()) {
                        data.persistTableRequests(tableResponse);
                    }
                    return tableResponse;
                })
                .doOnNext(response -> {
                    if(response != null && !response.isEmpty()) {
                        LongSparseArray<Long> restMap = new LongSparseArray<>();
                        LongSparseArray<Long> waiterMap = new LongSparseArray<>();
                        for (int i = 0, s = response.size(); i < s; i++) {
                            // assign waiter ids and restaurant ids for fetch
                            TableRequest tableRequest = response.get(i);

                            if (tableRequest.waiterId > 0) {
                                waiterMap.put(tableRequest.waiterId, 0L);
                            }

                            if (tableRequest.restaurantId > 0) {
                                restMap.put(tableRequest.restaurantId, 0L);
                            }

                            // Only accepted and resolved requests add their final waiter in this
                            // stream.
                            if (tableRequest.status.equals("accepted")
                                    || tableRequest.status.equals("resolved")) {
                                if (tableRequest.finalWaiterId > 0) {
                                    waiterMap.put(tableRequest.finalWaiterId, 0L);
                                }
                            }

                            // iterate history then add waiter id
                            for (int j = 0, h = tableRequest.historyList.size(); j < h; j++) {
                                TableRequest.History history = tableRequest.historyList.get(j);

                                if (history.data != null
                                        && history.data.waiterId != null
                                        && history.data.waiterId > 0) {
                                    waiterMap.put(history.data.waiterId, 0L);
                                }
                            }
                        }

                        fetchRestaurants(restMap);
                        fetchWaiters(waiterMap);

                        // showPendingReview sorts the list in place before view.onRefreshed
                        // receives it.
                        showPendingReview(response);
                    }
                    view.onRefreshed(response);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    /**
     *   Subscription: Fetch Restaurants from table requests
     *   @param restMap LongSparseArray<Long>
     * */
    private void fetchRestaurants(LongSparseArray<Long> restMap) {
        // An empty id set returns before any database query or bulk request.
        if (restMap.size() == 0) return;
        // The two arrays are parallel: restStamp[i] belongs to restIds[i]. Every caller passes 0L
        // values.
        long[] restIds = new long[restMap.size()];
        long[] restStamp = new long[restMap.size()];

        for (int i=0, s=restMap.size(); i<s; i++) {
            restIds[i] = restMap.keyAt(i);
            restStamp[i] = restMap.valueAt(i);
        }

        // Both subscribeOn and observeOn are io, so the database read, the bulk lookup and the
        // write below all stay off the main thread.
        data.fetchDbEstablishments(restIds, restStamp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ArrayMap<Long, Restaurant>, Observable<Restaurant>>() {
                    @Override
                    public Observable<Restaurant> call(ArrayMap<Long, Restaurant> dbRestaurants) {
                        // Removes the ids found locally from the caller's map, which then holds
                        // only the missing ones. Example: ids {3, 5, 9} with 3 and 9 in the
                        // database leaves only 5 to request.
                        for (long restaurantId : dbRestaurants.keySet()) {
                            restMap.remove(restaurantId);
                        }

                        Observable<Restaurant> searchObservable;
                        if (restMap.size() != 0) {
                            // Errors from the delegate's stream are logged and end it empty, so
                            // toList still emits whatever arrived.
                            searchObservable = RestaurantBulkDelegate.toObservable();
                            searchObservable = searchObservable
                                    .subscribeOn(Schedulers.io())
                                    .onErrorResumeNext(throwable -> {
                                        Timber.e(throwable, throwable.getMessage());
                                        return Observable.<Restaurant>empty();
                                    });
                            // Queues the remaining ids with the delegate, which receives data as
                            // well.
                            RestaurantBulkDelegate.send(data, restMap);
                        } else {
                            // Every id was found locally, so the result is empty and toList emits
                            // an empty list.
                            searchObservable = Observable.empty();
                        }
                        return searchObservable;
                    }
                })
                .toList()
                .doOnNext(establishments -> {
                    for (int i=0, s=establishments.size(); i<s; i++) {
                        Restaurant establishment = establishments.get(i);
                        // Derived from the fetched list before saving. Three entries in waiterList
                        // give melroRoCount 3.
                        establishment.melroRoCount = establishment.waiterList.size();
                    }
                    // Writes the whole batch in a single call, even when it is empty.
                    data.writeDbEstablishments(establishments);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    /**
     *   Subscription: Fetch Waiters from table requests
     *   @param waiterMap LongSparseArray<Long>
     * */
    private void fetchWaiters(LongSparseArray<Long> waiterMap) {
        // An empty set returns before touching the database.
        if (waiterMap.size() == 0) return;
        // fetchDbWaiters reads the ids directly from the map's keys.
        data.fetchDbWaiters(waiterMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ArrayMap<Long, User>, Observable<User>>() {
                    @Override
                    public Observable<User> call(ArrayMap<Long, User> dbWaiters) {
                        for (int i=0, s=dbWaiters.size(); i<s; i++) {
                            // Goes by index through the ArrayMap and drops every id already stored
                            // locally from waiterMap.
                            waiterMap.remove(dbWaiters.keyAt(i));
                        }
                        Observable<User> searchObservable;
                        if (waiterMap.size() != 0) {
                            searchObservable = UserBulkDelegate.toObservable();
                            searchObservable = searchObservable
                                    .subscribeOn(Schedulers.io())
                                    .onErrorResumeNext(throwable -> {
                                        Timber.e(throwable, throwable.getMessage());
                                        return Observable.<User>empty();
                                    });
                            // Queues only the user ids the database did not have.
                            UserBulkDelegate.send(data, waiterMap);
                        } else
                            searchObservable = Observable.empty();
                        return searchObservable;
                    }
                })
                .toList()
                .doOnNext(users -> {
                    // Stores only users returned by the bulk lookup. An all-local result writes an
                    // empty list.
                    data.writeDbUsers(users);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    /**
     * Sorts by descending requestId, so ids 4 and 9 put 9 first. Comparing with > and == instead
     * of subtracting keeps the order right for any long ids. The sort changes the caller's list.
     */
    private void setOngoingRequest(List<TableRequest> requestList) {
        Collections.sort(requestList, (lhs, rhs) -> {
            return lhs.requestId > rhs.requestId ? -1 :
                    (lhs.requestId == rhs.requestId) ? 0 : 1;
        });

        TableRequest tableRequest = null;
        if (!requestList.isEmpty()) {
            tableRequest = requestList.get(0);
            // when and finalWhen are compared as Unix seconds, so the millisecond clock is divided
            // by 1000.
            long currTimeUnix = System.currentTimeMillis() / 1000;
            // Any of the three conditions drops the request. Example: when=100, finalWhen=500 and
            // now=200 drops it because when is past, even though finalWhen is not.
            if (!TableSessionUtil.isActiveRequest(tableRequest)
                    || (tableRequest.finalWhen > 0 && tableRequest.finalWhen < currTimeUnix)
                    || tableRequest.when < currTimeUnix) {
                // drop the request if it is inactive or already past
                tableRequest = null;
            }

            // store the active request
            TableSessionUtil.setActiveRequest(tableRequest);
        }

        // remove the session user's review from history list
        if (tableRequest != null) {
            // Walks backward so that remove(i) cannot shift entries not yet visited. Only the last
            // reviewed entry by the session user is removed. This changes the same object that was
            // stored as the active request.
            for (int i = tableRequest.historyList.size() - 1; i >= 0; i--) {
                TableRequest.History history = tableRequest.historyList.get(i);
                if (!history.status.equals("reviewed")) continue;
                if (history.userId == SessionManager.getSessionUser().userId) {
                    tableRequest.historyList.remove(i);
                    break;
                }
            }
            LongSparseArray<Long> waiters = new LongSparseArray<>();
            // Only the final waiter is requested for the current request.
            waiters.put(tableRequest.finalWaiterId, 0L);

            // The restaurant and the waiter arrive on one merged stream and are told apart by
            // their type.
            Observable<User> waiterObservable = UserBulkDelegate.toObservable();
            Observable<Restaurant> restaurantObservable = data.fetchRestaurant(tableRequest.restaurantId);

            // merge completes only after both sources complete, and doOnCompleted then gives the
            // view the combined session state. An error from either source skips doOnCompleted and
            // is only logged.
            Observable.merge(
                    restaurantObservable.subscribeOn(Schedulers.io()),
                    waiterObservable
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(searchItem -> {
                    if (searchItem instanceof Restaurant) {
                        TableSessionUtil.setActiveRestaurant((Restaurant) searchItem);
                    } else if(searchItem instanceof Waiter) {
                        TableSessionUtil.setActiveWaiter((Waiter) searchItem);
                    }
                })
                .doOnCompleted(() -> {
                    view.setCurrentRequest(
                            TableSessionUtil.getActiveRequest(),
                            TableSessionUtil.getActiveWaiter(),
                            TableSessionUtil.getActiveRestaurant());
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();

            // send is called after subscribe() returns, once the merged stream is set up to
            // receive the waiter.
            UserBulkDelegate.send(data, waiters);
        } else {
            // Reached when the newest request was dropped as inactive or past. It clears the
            // session state and the view exactly as an empty reservation list does.
            TableSessionUtil.setActiveRequest(null);
            TableSessionUtil.setActiveWaiter(null);
            TableSessionUtil.setActiveRestaurant(null);
            view.setCurrentRequest(null, null, null);
        }
    }

    private void showPendingReview(List<TableRequest> requestList) {
        // An empty list does nothing. Callers pass a non-null list.
        if (!requestList.isEmpty()) {
            // Sorts in place so that index 0 is the request with the highest requestId.
            Collections.sort(requestList, (lhs, rhs) -> {
                return lhs.requestId > rhs.requestId ? -1 :
                        (lhs.requestId == rhs.requestId) ? 0 : 1;
            });
            final TableRequest reviewRequest = requestList.get(0);
            // This stream ends at the activity's DESTROY event, not at the event chosen by
            // bindActivity.
            data.fetchRestaurant(reviewRequest.restaurantId)
                .compose(RxLifecycle.bindUntilActivityEvent(view.getLifecycle(), ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(restaurant -> {
                    // A null restaurant neither saves anything nor shows the review.
                    if (restaurant != null) {
                        data.writeEstablishment(restaurant);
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

    private void showPendingCustomerReview(List<TableRequest> requestList) {
        // A null or empty list still reaches the view together with the current flag, and the flag
        // is left unchanged.
        if (requestList == null || requestList.isEmpty()) {
            view.showPendingCustomerReview(requestList, notePrompted);
        } else {
            Collections.sort(requestList, (lhs, rhs) -> {
                return lhs.requestId > rhs.requestId ? -1 :
                        (lhs.requestId == rhs.requestId) ? 0 : 1;
            });
            // Only the newest request's restaurant is fetched. The view receives the whole sorted
            // list.
            final TableRequest reviewRequest = requestList.get(0);
            // This stream has no lifecycle binding and can outlive the activity.
            data.fetchRestaurant(reviewRequest.restaurantId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(restaurant -> {
                        if (restaurant != null) {
                            data.writeEstablishment(restaurant);
                            // The view gets the flag before it flips. The first display passes
                            // false, and every later one passes true.
                            view.showPendingCustomerReview(requestList, notePrompted);
                            if (!notePrompted) {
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
    }

    @Override
    public void fetch() {
        // Starts two independent streams whose order of completion is not fixed. The staff-only
        // fetches are started from within fetchMyReservations.
        fetchMyReservations();
        fetchPendingReviews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes notePrompted into outState through the generated helper, which runs the parent
        // save first.
        Icepick.saveInstanceState(this, outState);
    }
}
