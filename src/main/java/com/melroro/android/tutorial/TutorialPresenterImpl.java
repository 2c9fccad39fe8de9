/*
 * Fetches four incentive amounts through a new Session and stores each one with IncentivesUtil
 * against the view's context, then calls the view back when all are done. Each fetch is its own
 * observable. Its errors are logged and turned into a single null item, so concat still moves on
 * to the next fetch after one fails. The combined chain is bound to the view's fragment lifecycle.
 * The presenter keeps no state of its own.
 */
package com.melroro.android.tutorial;

import android.os.Bundle;

import com.melroro.android.session.Session;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.payments.PaymentsApi;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Responsible for fetching tutorial incentives- guest & waiter bonus
 * amount
 */
public class TutorialPresenterImpl implements TutorialContract.Presenter {

    /**
     * Supplies the context used for storing, the lifecycle the chain binds to, and the progress
     * and completion callbacks.
     */
    TutorialContract.View view;

    public TutorialPresenterImpl(TutorialContract.View view) {
        this.view = view;
    }

    /**
     * There is no presenter state to save; fetched amounts go to IncentivesUtil instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void fetchIncentives() {
        Session session = new Session();

        Observable<PaymentsApi.GuestIncentiveInfo> guestIncentiveInfoObservable =
                session.fetchGuestIncentiveInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(guestIncentive -> IncentivesUtil
                        .setGuestIncentiveInfo(view.getContext() ,guestIncentive))
                .onErrorReturn(throwable -> {
                    // The null item comes after doOnNext, so it is never stored, and the stream
                    // completes normally.
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                });


        // Unlike the other three, this chain has no observeOn, so its storing step runs on
        // whatever thread the fetch emits on.
        Observable<String> waiterReferralIncentiveObservable =
                session
                .fetchWaiterReferralBonusInfo()
                .subscribeOn(Schedulers.io())
                .doOnNext(referralIncentive -> {

                    try {
                        // A value that is not a whole number, such as "5.00", throws here, and
                        // nothing is stored for this amount.
                        Integer amount = Integer.valueOf(referralIncentive);
                        IncentivesUtil
                                .setWaiterReferralIncentiveAmount(view.getContext(), amount);
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, nfe.getMessage());
                    }

                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                });

        Observable<String> guestReferralIncentiveObservable =
                session.fetchReferralIncentiveInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(referralIncentive -> {

                    // Unlike the other amounts, a bad value still stores something: "abc" fails to
                    // parse, so 0 is saved.
                    int amount = 0;

                    try {
                        amount = Integer.valueOf(referralIncentive);
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, nfe.getMessage());
                    }
                    IncentivesUtil
                            .setReferralIncentiveAmount(view.getContext(), amount);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                });

        Observable<String> inviteAllBonus =
                session.fetchWaiterInviteAllBonus()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(inviteAllBonusAmount -> {
                            // As with the waiter referral amount, a value that cannot be parsed is
                            // logged and nothing is stored.
                            try {
                                Integer amount = Integer.valueOf(inviteAllBonusAmount);
                                IncentivesUtil
                                        .setWaiterInviteAllBonus(view.getContext(), amount);
                            } catch (NumberFormatException nfe) {
                                Timber.e(nfe, nfe.getMessage());
                            }
                        })
                        .onErrorReturn(throwable -> {
                            Timber.e(throwable, throwable.getMessage());
                            return null;
                        });

        // Concat subscribes to the four streams in this order, each after the previous one
        // completes. Each inner failure has already become a completion, so this outer chain only
        // errors for failures outside them.
        Observable.concat(guestIncentiveInfoObservable,
                waiterReferralIncentiveObservable,
                guestReferralIncentiveObservable,
                inviteAllBonus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    // Runs once all four streams finish, including when some fetches failed, so
                    // the view may be told incentives are fetched while only some were stored.
                    // The binding sits below it, so a view that ends first stops the fetches
                    // without this call.
                    view.onIncentivesFetched();
                })
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .doOnError(throwable -> {
                    // Progress is hidden here only on error; on success the view gets
                    // onIncentivesFetched instead.
                    view.showProgress(false);
                })
                .onErrorReturn(throwable -> {
                    // Swallowing the error matters because subscribe() has no error handler, and
                    // RxJava 1 would otherwise throw OnErrorNotImplementedException.
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }
}
