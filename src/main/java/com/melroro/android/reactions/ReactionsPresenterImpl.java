/*
 * Turns flair actions on an offer or profile into server calls and keeps the local waiter's
 * per-flair counts in step. Each method builds a request body and sends it through Data, bound to
 * the view's fragment lifecycle. Only after a successful reply does it update waiter.flairMap,
 * hand the waiter to data.writeUser and notify the View. Failures are logged with Timber.
 */
package com.melroro.android.reactions;

import android.os.Bundle;

import com.melroro.library.api.flairs.FlairsApi;
import com.melroro.library.api.offers.OffersApi;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ReactionsPresenterImpl implements ReactionsContract.Presenter {

    /**
     * Both are set once in the constructor and used by every call; the view also supplies the
     * lifecycle the requests are bound to.
     */
    ReactionsContract.View view;
    ReactionsContract.Data data;

    public ReactionsPresenterImpl(ReactionsContract.View view, ReactionsContract.Data data) {

        this.view = view;
        this.data = data;
    }

    /**
     * Adds one reaction of flairId to the offer; the waiter passed in is changed in place, and
     * that same instance is sent to onReacted.
     */
    @Override
    public void react(long offerId, String flairId, final Waiter waiter) {

        OffersApi.Reaction reaction = new OffersApi.Reaction();
        reaction.flairId = flairId;

        // compose stops the request at the matching fragment end event; subscribeOn runs it on the
        // io scheduler and observeOn moves everything below, including the flatMap that edits
        // flairMap, to the main thread.
        data.react(offerId, reaction)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<String, Observable<Waiter>>() {
                    @Override
                    public Observable<Waiter> call(String s) {

                        // The reply string is ignored; a flair with no entry counts as zero, so a
                        // first reaction stores 1 and an existing 3 becomes 4.
                        Long userFlairCount = waiter.flairMap.get(flairId);
                        if (userFlairCount == null) {

                            userFlairCount = 0L;
                        }

                        userFlairCount++;
                        waiter.flairMap.put(flairId, userFlairCount);
                        // Called after the increment, so the waiter given to writeUser already
                        // carries the new count.
                        data.writeUser(waiter);

                        return Observable.just(waiter);
                    }
                })
                .doOnNext(new Action1<Waiter>() {
                    @Override
                    public void call(Waiter response) {

                        if (response != null) {

                            view.onReacted(flairId, response);
                        } else {

                            view.onError(flairId);
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, Waiter>() {
                    // Sits after doOnNext, so the null returned here never reaches the view; a
                    // failed request is logged and reported to the view here.
                    @Override
                    public Waiter call(Throwable e) {

                        Timber.e(e, e.getMessage());
                        view.onError(flairId);

                        return null;
                    }
                })
                .subscribe();
    }

    /**
     * Mirrors react, but the count changes only when flairMap already has an entry for the flair.
     */
    @Override
    public void unreact(long offerId, String flairId, final Waiter waiter) {

        OffersApi.Reaction reaction = new OffersApi.Reaction();
        reaction.flairId = flairId;

        data.unreact(offerId, reaction)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<String, Observable<Waiter>>() {
                    @Override
                    public Observable<Waiter> call(String s) {

                        Long userFlairCount = waiter.flairMap.get(flairId);
                        // An existing count of 3 becomes 2; a missing entry stays absent, and the
                        // waiter still goes to writeUser below.
                        if (userFlairCount != null) {

                            userFlairCount--;
                            waiter.flairMap.put(flairId, userFlairCount);
                        }

                        data.writeUser(waiter);
                        return Observable.just(waiter);
                    }
                })
                .doOnNext(new Action1<Waiter>() {
                    @Override
                    public void call(Waiter response) {

                        if (response != null) {

                            view.onUnreacted(flairId, response);
                        } else {

                            view.onError(flairId);
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, Waiter>() {
                    @Override
                    public Waiter call(Throwable e) {

                        Timber.e(e, e.getMessage());
                        view.onError(flairId);

                        return null;
                    }
                })
                .subscribe();
    }

    /**
     * Posts several flairs for the waiter's profile at once; on success each listed flair is
     * incremented once per occurrence, so [a, a] with no prior entry leaves a at 2.
     */
    @Override
    public void postWaiterFlairs(final Waiter waiter, final List<String> flairs) {

        FlairsApi.ProfileFlairs profileFlairs = new FlairsApi.ProfileFlairs();
        profileFlairs.userId = waiter.userId;
        profileFlairs.flairs = flairs;

        data.postWaiterFlairs(profileFlairs)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .map(new Func1<String, List<String>>() {
                    // This map sits before observeOn, so the count updates and writeUser run on
                    // the thread the request emits on, not the main thread; only doOnNext runs on
                    // the main thread.
                    @Override
                    public List<String> call(String s) {

                        for (int i = 0; i < flairs.size(); i++) {

                            final String flairId = flairs.get(i);

                            Long userFlairCount = waiter.flairMap.get(flairId);
                            if (userFlairCount == null) {

                                userFlairCount = 0L;
                            }

                            userFlairCount++;
                            waiter.flairMap.put(flairId, userFlairCount);
                        }

                        // Called once after the whole loop, not once per flair.
                        data.writeUser(waiter);

                        return flairs;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {

                        view.onMultiPostingCompleted(strings, waiter);
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<String>>() {
                    @Override
                    public List<String> call(Throwable e) {

                        // Unlike in react and unreact, a failed batch is only logged: the view
                        // gets no onError call, and the null returned here comes after doOnNext.
                        Timber.e(e, e.getMessage());

                        return null;
                    }
                })
                .subscribe();
    }

    /**
     * Nothing is saved or restored; the presenter holds no state beyond its view and data.
     */
    @Override
    public void onRestoreInstanceState(Bundle state) {

    }

    @Override
    public void onSaveInstanceState(Bundle state) {

    }
}
