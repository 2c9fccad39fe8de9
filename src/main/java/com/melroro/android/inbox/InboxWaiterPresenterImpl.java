/*
 * fetchNotifications() starts two independent chains. The first loads the stored requests on the
 * io scheduler, sorts each request's history, and passes the list to the view on the main thread.
 * The second fetches the waiter's requests from the server and sends their ids to markRead.
 * Single-item lookups go straight to Data, except getDetails(), which reads the in-memory
 * inboxList. Errors in either chain are logged and replaced by null.
 */
package com.melroro.android.inbox;

import android.os.Bundle;

import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.notifications.NotificationsData;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.structures.InboxList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Presenter for the waiter inbox. It keeps the last loaded requests, keyed by request id, for
 * detail lookups.
 */
public class InboxWaiterPresenterImpl implements InboxWaiterContract.Presenter {

    InboxWaiterContract.View view;
    InboxWaiterContract.Data data;
    /**
     * Cleared and refilled on each load, so it holds only the latest list.
     */
    InboxList<Long, TableRequest> inboxList = new InboxList<>();
    // The view's adapter keeps this instance, so it is refilled rather than replaced.
    List<TableRequest> requestList = new ArrayList<>();

    public InboxWaiterPresenterImpl(InboxWaiterContract.View view, InboxWaiterContract.Data data) {
        this.view = view;
        this.data = data;
    }

    /**
     * Nothing is saved or restored. After recreation, inboxList and requestList stay empty until
     * fetchNotifications() runs again.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void fetchNotifications() {
        // The matching decrement runs in doOnTerminate when the load completes or fails, so
        // Espresso waits for the load to finish.
        EspressoIdlingResource.increment();
        data.loadLocalRequests()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(EspressoIdlingResource::decrement)
                .doOnNext(tableRequests -> {
                    // Both collections are cleared before refilling, so a reload leaves no entries
                    // from the previous load.
                    inboxList.clear();
                    requestList.clear();
                    // Each history list is sorted in place by createdAt, largest first: entries
                    // created at 100 and 300 end up ordered 300, 100.
                    for (TableRequest request : tableRequests) {
                        // newest history entries first
                        Collections.sort(request.historyList, (lhs, rhs) -> Long.valueOf(rhs.createdAt).compareTo(lhs.createdAt));
                        inboxList.add(request.requestId, request);
                        requestList.add(request);
                    }
                    // The view receives the same list instance on every load.
                    view.setTableRequests(requestList);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    // The null replaces the error after logging. doOnNext sits upstream, so the
                    // view receives nothing.
                    return null;
                })
                .subscribe();
        // The requests still pending for this waiter are now seen, so they are marked read.
        data.fetchTableRequests()
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    NotificationsData.MarkRead.Request request = new NotificationsData.MarkRead.Request();
                    // One slot per fetched request: request ids 7, 9 and 12 give notificationIds
                    // {7, 9, 12}, and an empty response sends an empty array.
                    request.notificationIds = new long[response.tableRequestList.size()];
                    for (int i = 0; i < request.notificationIds.length; i++) {
                        request.notificationIds[i] = response.tableRequestList.get(i).requestId;
                    }
                    // There is no observeOn in this chain, so markRead and its result stay off the
                    // main thread.
                    return data.markRead(request);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public User getUser(long userId) {
        return data.getLocalUser(userId);
    }

    @Override
    public TableRequest getTableRequest(long trId) {
        return data.getLocalTableRequest(trId);
    }

    @Override
    public List<TableRequest> getDetails(long event_id) {
        // Reads inboxList, not the local store, so it only knows requests from the last completed
        // load.
        return inboxList.getList(event_id);
    }

    @Override
    public Restaurant getRestaurant(long restaurantId) {
        return data.getLocalRestaurant(restaurantId);
    }
}
