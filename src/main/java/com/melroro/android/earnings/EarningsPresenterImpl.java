/*
 * Drives the earnings screen. Each action shows progress, calls the data layer on an IO thread,
 * delivers results on the main thread, and stops when the view's activity lifecycle ends. A
 * fetched PayPal id is stored on the session user and persisted. Both a successful PayPal fetch
 * and a successful payment request end by reloading stats, and the arrival of those stats hides
 * the progress indicator. Errors are turned into a null item after the progress is hidden.
 */
package com.melroro.android.earnings;

import android.os.Bundle;

import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Stats;
import com.melroro.library.session.SessionManager;
import com.trello.rxlifecycle.RxLifecycle;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class EarningsPresenterImpl implements EarningsContract.Presenter {

    private final EarningsContract.View view;
    private final EarningsContract.Data data;

    public EarningsPresenterImpl(EarningsContract.View view, EarningsContract.Data data) {
        this.view = view;
        this.data = data;
    }

    /**
     * The presenter keeps no state of its own to save or restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void fetchPaypalProfile(String authorizationCode) {
        this.view.showProgress(true);
        PaymentsApi.PaypalVerification payload = new PaymentsApi.PaypalVerification();
        payload.authCode = authorizationCode;
        // The order matters: the stream is bound to the lifecycle first, then work runs on the IO
        // scheduler and callbacks run on the main thread; an exception thrown inside doOnNext also
        // reaches onErrorReturn.
        this.data.fetchPaypalProfile(payload)
                .compose(RxLifecycle.bindActivity(this.view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onProfileFetched)
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public void requestPayment(double amount) {
        this.view.showProgress(true);
        PaymentsApi.Payments.Request payload = new PaymentsApi.Payments.Request();
        payload.amount = amount;
        this.data.requestPayment(payload)
                .compose(RxLifecycle.bindActivity(this.view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    fetchStats();
                    this.view.onPaymentRequested();
                })
                .onErrorReturn(throwable -> {
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    // Only HTTP failures that carry a body are shown to the user, as the raw body
                    // text; network and other errors are only logged.
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        ResponseBody errorBody = httpException.response().errorBody();
                        if (errorBody != null) {
                            try {
                                String message = errorBody.string();
                                view.showSnackbar(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                })
                .subscribe();
    }

    @Override
    public void fetchStats() {
        this.view.showProgress(true);
        data.fetchUserStats()
                .compose(RxLifecycle.bindActivity(this.view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(stats -> {
                    // A null stats item still hides progress but leaves the displayed stats
                    // unchanged.
                    this.view.showProgress(false);
                    if (stats != null) {
                        this.view.setStats(stats);
                    }
                })
                .onErrorReturn(throwable -> {
                    this.view.showProgress(false);
                    return null;
                })
                .subscribe();
    }

    /**
     * Updates the in-memory session user before persisting the id, then reloads stats; that reload
     * also clears the progress shown by fetchPaypalProfile.
     */
    private void onProfileFetched(String paypalId) {
        SessionManager.getSessionUser().paypalId = paypalId;
        data.writePaypalId(paypalId);
        fetchStats();
    }
}
