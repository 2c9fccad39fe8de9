/*
 * Loads the user's table requests from local storage, removes from each the last-listed "reviewed"
 * history entry made by the session user, sorts every history newest first and hands the resulting
 * list to the view. It also turns a PayPal authorization code into a stored PayPal id and then
 * requests a guest incentive, updating session state and the view's progress indicator along the
 * way. Work is subscribed on the io scheduler, results are handled on the main thread, and each
 * stream is tied to the fragment lifecycle. The remaining methods answer lookups through the data
 * layer or the in-memory inbox.
 */
package com.melroro.android.inbox;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Flags;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.session.SessionManager;
import com.melroro.library.structures.InboxList;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class InboxConsumerPresenterImpl implements InboxConsumerContract.Presenter {
    public static final String PREF_LAST_CHECK = "pref_last_check";

    InboxConsumerContract.View view;
    InboxConsumerContract.Data data;
    /**
     * Refilled by fetchNotifications, keyed by request id; getDetails reads from it.
     */
    InboxList<Long, TableRequest> inboxList = new InboxList<>();
    /**
     * The same list instance is cleared, refilled and passed to the view on every load, rather
     * than a new list each time.
     */
    List<TableRequest> requestList = new ArrayList<>();

    public InboxConsumerPresenterImpl(InboxConsumerContract.View view, InboxConsumerContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void fetchNotifications() {
        // Marks the app busy for Espresso tests; paired with the decrement when the load
        // completes or fails.
        EspressoIdlingResource.increment();
        getLastCheck();
        // Binding until DESTROY_VIEW stops delivery once the fragment's view is gone, so
        // setTableRequests is not reached for a destroyed view.
        data.loadLocalRequests()
                .compose(RxLifecycle.bindUntilFragmentEvent(view.getLifecycle(), FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .flatMap(tableRequests -> {
                    return Observable.fromCallable(() -> {
                        for (int i = tableRequests.size() - 1; i >= 0; i --) {
                            TableRequest tableRequest = tableRequests.get(i);
                            // drop the latest "reviewed" entry made by the session user
                            for (int j = tableRequest.historyList.size() - 1; j >= 0 ; j--) {
                                TableRequest.History history = tableRequest.historyList.get(j);
                                if (history.status.equals("reviewed")
                                        && history.userId == SessionManager.getSessionUser().userId) {
                                    tableRequest.historyList.remove(j);
                                    break;
                                }
                            }
                        }
                        return tableRequests;
                    });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(EspressoIdlingResource::decrement)
                .doOnNext(tableRequests -> {
                    // newest history entries first
                    for (TableRequest request : tableRequests) {
                        // Sorts each historyList in place, descending by createdAt: entries at 100
                        // and 200 end up as 200, then 100.
                        Collections.sort(request.historyList, (lhs, rhs) -> Long.valueOf(rhs.createdAt).compareTo(Long.valueOf(lhs.createdAt)));
                    }
                    // Cleared first so requests missing from this load do not linger from an
                    // earlier one.
                    inboxList.clear();
                    int size = tableRequests.size();
                    for (int i = 0; i < size; i++) {
                        TableRequest tableRequest = tableRequests.get(i);
                        inboxList.add(tableRequest.requestId, tableRequest);
                    }
                    requestList.clear();
                    for (TableRequest tableRequest : inboxList) {
                        requestList.add(tableRequest);
                    }
                    view.setTableRequests(requestList);
                })
                .onErrorReturn(throwable -> {
                    // The error is logged and turned into a null item, which reaches only the
                    // empty subscriber below, since doOnNext sits upstream of this step.
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public List<TableRequest> getDetails(long tableRequestId) {
        // Answers from the inbox built by the last completed load; before any load it is empty.
        return inboxList.getList(tableRequestId);
    }

    private long getLastCheck() {
        // Reads the stored last-check time from default shared preferences, giving 0 when nothing
        // has been saved.
        return PreferenceManager.getDefaultSharedPreferences(view.getContext()).getLong(PREF_LAST_CHECK, 0);
    }

    @Override
    public User getUser(long userId) {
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

    @Override
    public void fetchPaypalProfile(String authorizationCode) {
        // Progress stays visible across both requests; requestGuestIncentive hides it when it
        // finishes, and the error handler below hides it if this request fails.
        view.showProgress(true);
        PaymentsApi.PaypalVerification paypalVerification = new PaymentsApi.PaypalVerification();
        paypalVerification.authCode = authorizationCode;
        data.fetchPaypalProfile(paypalVerification)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(payPalId -> {
                    // The id is set on the in-memory session user and written through the data
                    // layer before the incentive request starts.
                    SessionManager.getSessionUser().paypalId = payPalId;
                    data.writePaypalId(payPalId);
                    requestGuestIncentive();
                }).onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }

    @Override
    public void requestGuestIncentive() {
        PaymentsApi.Payments.IncentiveRequest request = new PaymentsApi.Payments.IncentiveRequest();
        // Bound to the fragment lifecycle, so these callbacks stop once the fragment reaches the
        // matching teardown event.
        data.requestGuestIncentive(request).compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // Marks the bonus as redeemed and no longer eligible on the flags object held
                    // by SessionManager.
                    Flags flags = SessionManager.getFlags();
                    flags.guestBonusEligible = false;
                    flags.guestBonusRedeemed = true;
                    view.showProgress(false);
                    view.onIncentiveRequested();

                })
                .onErrorReturn(throwable -> {
                    // Also hides the progress shown by fetchPaypalProfile when this request was
                    // started from there.
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }
}
