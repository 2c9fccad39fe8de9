package com.melroro.android.inboxdetail;

import android.os.Bundle;

import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.Collections;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Presenter for one request's details. The view's adapter keeps the request and its history list,
 * so updates from the server are copied into them in place.
 */
public class InboxDetailPresenterImpl implements InboxDetailContract.Presenter {

    InboxDetailContract.View view;
    InboxDetailContract.Data data;
    TableRequest tableRequest;

    public InboxDetailPresenterImpl(InboxDetailContract.View view, InboxDetailContract.Data data) {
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
    public void setData(TableRequest tableRequest) {
        this.tableRequest = tableRequest;
        sortHistory(tableRequest);
        view.setTableRequest(tableRequest);
    }

    @Override
    public void fetchTableRequest() {
        subscribe(data.fetchTableRequest(tableRequest.requestId), false);
    }

    @Override
    public void onActionClicked(String action, TableRequest tableRequest) {
        Observable<TableRequest> observable;
        switch (action) {
            case "waiter_confirm":
                observable = data.takeRequest(tableRequest.requestId, new TableRequestData.Take.Request());
                break;
            case "accept_offer":
                TableRequestData.Accept.Request acceptRequest = new TableRequestData.Accept.Request();
                // The offer being accepted is the request's first reservation.
                if (tableRequest.reservations != null && !tableRequest.reservations.isEmpty()) {
                    acceptRequest.reservationId = tableRequest.reservations.get(0).reservationId;
                }
                observable = data.acceptOffer(tableRequest.requestId, acceptRequest);
                break;
            case "reject_offer":
                observable = data.declineOffer(tableRequest.requestId, new TableRequestData.Decline.Request());
                break;
            case "cancel_reservation":
                observable = data.cancelRequest(tableRequest.requestId);
                break;
            default:
                return;
        }
        view.showProgress(true);
        subscribe(observable, action.equals("cancel_reservation"));
    }

    /**
     * Stores the answered request, copies it into the shown one and refreshes the view.
     */
    private void subscribe(Observable<TableRequest> observable, boolean isCancel) {
        EspressoIdlingResource.increment();
        observable
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .doOnNext(updated -> data.persistTableRequest(updated))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(EspressoIdlingResource::decrement)
                .doOnNext(updated -> {
                    tableRequest.status = updated.status;
                    tableRequest.finalWaiterId = updated.finalWaiterId;
                    tableRequest.reservations = updated.reservations;
                    tableRequest.historyList.clear();
                    tableRequest.historyList.addAll(updated.historyList);
                    sortHistory(tableRequest);
                    view.showProgress(false);
                    if (isCancel) {
                        view.onRequestCanceled();
                    } else {
                        view.notifyHistoryChanged(tableRequest);
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    view.showProgress(false);
                    return null;
                })
                .subscribe();
    }

    // newest history entry first: only the first row gets working buttons
    private void sortHistory(TableRequest request) {
        Collections.sort(request.historyList, (lhs, rhs) -> Long.valueOf(rhs.createdAt).compareTo(lhs.createdAt));
    }

    @Override
    public User getUser(long userId) {
        return data.getLocalUser(userId);
    }

    @Override
    public Restaurant getRestaurant(long restaurantId) {
        return data.getLocalRestaurant(restaurantId);
    }
}
