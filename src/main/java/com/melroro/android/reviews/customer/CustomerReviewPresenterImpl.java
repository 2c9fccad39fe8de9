/*
 * Drives a screen for reviewing a customer after a table request: it loads the customer's user
 * record through a bulk lookup, then posts a review verdict for the request and, if blocking is
 * on, also files a customer report. Each call goes through the data layer as an Rx stream on the
 * IO scheduler, and anything that touches the view comes back on the main thread. setTableRequest
 * must run before any review method, because each one reads the stored request and, when blocking,
 * the stored customer.
 */
package com.melroro.android.reviews.customer;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;

import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.library.api.reporting.ReportingApi;
import com.melroro.library.api.reviews.CustomerReviews;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Customer;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CustomerReviewPresenterImpl implements CustomerReviewContract.Presenter {
    CustomerReviewContract.View view;
    CustomerReviewContract.Data data;

    /**
     * Toggled by setBlockCustomer and read only when a review is sent.
     */
    boolean shouldBlock = false;

    /**
     * Set by either setTableRequest overload; sendRequest reads its userId when blocking.
     */
    User customer;
    TableRequest tableRequest;

    public CustomerReviewPresenterImpl(CustomerReviewContract.View view, CustomerReviewContract.Data data) {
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
    public void setTableRequest(TableRequest tableRequest) {
        this.tableRequest = tableRequest;

        LongSparseArray<Long> userIds = new LongSparseArray<>();

        // The lookup is keyed by the request's user id; the 0L value has no other use here.
        userIds.put(tableRequest.userId, 0L);

        UsersApi.UserBulk.Request requestCustomerBulk = new UsersApi.UserBulk.Request();
        requestCustomerBulk.userIds = new long[]{tableRequest.userId};

        view.showProgress(true);

        // Subscribes to the bulk stream before send is called below, so the delivered user is not
        // missed. A null user and any error both end in onCustomerNotFound, and onErrorReturn
        // turns errors into a null item so the bare subscribe() never sees them.
        UserBulkDelegate.toObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(user -> {
                    view.showProgress(false);

                    if (user != null) {
                        customer = user;
                        view.setCustomer(tableRequest, customer);
                    } else {
                        view.onCustomerNotFound();
                    }
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    view.showProgress(false);
                    view.onCustomerNotFound();
                    return null;
                }).subscribe();

        UserBulkDelegate.send(data, userIds);
    }

    @Override
    public void sendReview(String note) {
        // This verdict marks the guest as having both dined and been served; a null note leaves
        // the request's note untouched.
        CustomerReviews.ConsumerReview.Request request = new CustomerReviews.ConsumerReview.Request();
        request.tableRequestId = tableRequest.requestId;
        request.dined = true;
        request.served = true;

        if (note != null) {
            request.note = note;
        }

        sendRequest(request);
    }

    @Override
    public void wrongSection() {
        CustomerReviews.ConsumerReview.Request request = new CustomerReviews.ConsumerReview.Request();
        request.tableRequestId = tableRequest.requestId;
        // Only served is set; dined keeps whatever value the new request object holds.
        request.served = false;

        sendRequest(request);
    }

    @Override
    public void customerNoShow() {
        CustomerReviews.ConsumerReview.Request request = new CustomerReviews.ConsumerReview.Request();
        request.tableRequestId = tableRequest.requestId;
        // Only dined is set; served keeps whatever value the new request object holds.
        request.dined = false;

        sendRequest(request);
    }

    @Override
    public void setBlockCustomer(boolean checked) {
        shouldBlock = checked;
    }

    private void sendRequest(CustomerReviews.ConsumerReview.Request request) {
        view.showProgress(true);

        // Success hands off to onReviewPosted; failure only hides the progress and logs.
        data.postReview(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    view.onReviewPosted();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);

                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();

        // The report is fired alongside the review, not after it succeeds. For example, requestId
        // 42 gives the reason "Out of TR: 42".
        if (shouldBlock) {
            ReportingApi.Customer.Request requestReport = new ReportingApi.Customer.Request();

            requestReport.customerId = customer.userId;
            requestReport.reason = String.format(Locale.getDefault(), "Out of TR: %d", tableRequest.requestId);

            // No observeOn here, since these callbacks never touch the view.
            data.reportCustomer(requestReport).subscribeOn(Schedulers.io())
                    .doOnNext(response -> {

                    })
                    .onErrorReturn(throwable -> {
                        Timber.e(throwable, throwable.getMessage());
                        return null;
                    }).subscribe();
        }
    }

    @Override
    public void setTableRequest(Customer customer) {
        // Replaces only the customer used for block reports; the table request is not changed.
        this.customer = customer;
    }

    @Override
    public void saveNote(String thankYouNote) {
        // Saves the note as the value of a named setting; errors are only logged.
        SettingsApi.Settings.Put.Request putRequest = new SettingsApi.Settings.Put.Request();
        putRequest.name = "waiter_thank_you_notes";
        putRequest.value = thankYouNote;

        data.putSetting(putRequest).subscribeOn(Schedulers.io())
                .doOnNext(response -> {

                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }).subscribe();
    }
}
