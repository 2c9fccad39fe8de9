/*
 * Drives promo-code redemption. redeemPromoCode shows progress and sends the code through Data. On
 * a reply, it starts a second stream that looks up the referring user and then tells the view the
 * code was redeemed. Both streams are bound to the view's fragment lifecycle, run on the io
 * scheduler and deliver on the main thread. HTTP failures of the redeem call are mapped to view
 * callbacks by status code. The referrer field is shared between the lookup and the completion
 * step.
 */
package com.melroro.android.redeem;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;

import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.OnSubscribeAfter;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PromoCodePresenterImpl implements PromoCodeContract.Presenter {

    PromoCodeContract.View view;
    PromoCodeContract.Data data;

    /**
     * Set only when the lookup returns a staff Waiter whose id matches referrerId. Otherwise it
     * keeps its earlier value, or null.
     */
    Waiter referrer;

    public PromoCodePresenterImpl(PromoCodeContract.View view, PromoCodeContract.Data data) {
        this.view = view;
        this.data = data;
    }

    /**
     * Nothing is saved or restored here; the referrer survives recreation only through the
     * dialog's own state.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void redeemPromoCode(String promoCodeText) {
        // The error callbacks hide progress again. onCodeRedeemed does not, so progress stays
        // visible until the dialog closes.
        view.showProgress(true);
        UsersApi.PromoCode promoCode = new UsersApi.PromoCode();
        promoCode.promoCode = promoCodeText;
        data.redeemCode(promoCode)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    if (response != null) {
                        // The bulk request carries a single entry keyed by the referrer's id.
                        LongSparseArray<Long> users = new LongSparseArray<>();
                        users.put(response.referrerId, 0L);
                        Observable<User> observable = UserBulkDelegate.toObservable();
                        // Users arrive through UserBulkDelegate's shared stream, not as a return
                        // value of send. So this chain filters whatever that stream emits.
                        Observable.create(new OnSubscribeAfter<>(observable, () -> UserBulkDelegate.send(data, users)))
                                .subscribeOn(Schedulers.io())
                                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(user -> {
                                    // Only a staff Waiter whose id matches is accepted; other
                                    // users on the shared stream are ignored. For example, with
                                    // referrerId 7 only a Waiter with userId 7 and type "staff" is
                                    // taken.
                                    if (user instanceof Waiter)
                                        if (user.userId == response.referrerId && user.userType.equals("staff")) {
                                            referrer = (Waiter) user;
                                            // The establishment from the redeem response is
                                            // appended to the waiter's restaurant list before the
                                            // waiter is passed to writeDbWaiters.
                                            referrer.restaurantList.add(response.establishmentId);
                                            List<Waiter> waiters = new ArrayList<>();
                                            waiters.add(referrer);
                                            data.writeDbWaiters(waiters);
                                        }
                                })
                                .onErrorResumeNext(userError -> {
                                    // Lookup errors are logged; the code was still redeemed, so
                                    // the stream ends normally and the completion below runs.
                                    Timber.e(userError, userError.getMessage());
                                    return Observable.<User>empty();
                                })
                                .doOnCompleted(() -> {
                                    // Runs only when the lookup stream completes; lookup errors
                                    // were already turned into an empty completion. It records a
                                    // gift_code_validated event, sends it, and reports the
                                    // referrer, which is null if no match arrived.
                                    String deviceId = RegistrationIntentService.getDeviceId(view.getContext());
                                    EventUtil.get().add(new EventApi.Event("gift_code_validated", "signup_flow", deviceId));
                                    EventUtil.get().send();
                                    view.onCodeRedeemed(referrer);
                                }).onErrorReturn(userError -> {
                                    // Only a failure of the completion step itself lands here.
                                    Timber.e(userError, userError.getMessage());
                                    return null;
                                }).subscribe();
                    }
                }).onErrorReturn(throwable -> {
                    // Status codes map to view callbacks: 402 to not eligible, 404 to wrong code,
                    // and any other HTTP code or non-HTTP error to the generic error.
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        int httpCode = httpException.code();

                        if (httpCode == 402) {
                            view.onUserNotEligible();
                        } else if (httpCode == 404) {
                            view.onWrongCode();
                        } else {
                            view.onGenericError();
                        }
                    } else {
                        view.onGenericError();
                    }
                    // The null item is emitted after doOnNext in the chain, so only the empty
                    // subscriber receives it before the stream ends.
                    return null;
                }).subscribe();
    }
}
