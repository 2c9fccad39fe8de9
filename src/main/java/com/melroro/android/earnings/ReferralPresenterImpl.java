/*
 * Pages referrals from the data source and feeds them to the view. Each fetchReferrals call asks
 * for up to PAGE_SIZE items after lastIndex, appends the page to referralList and passes the whole
 * list to the view. It then moves lastIndex to the id of the page's last item. An empty page tells
 * the view the end is reached. A failure is logged, and the view still gets the current list so
 * its fetching state ends.
 */
package com.melroro.android.earnings;

import android.os.Bundle;

import com.melroro.library.models.Referral;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ReferralPresenterImpl implements ReferralContract.Presenter {
    public static final int PAGE_SIZE = 50;

    private ReferralContract.View view;
    private ReferralContract.Data data;
    /**
     * Cursor for the next page: 0 before the first fetch, then the id of the last referral
     * received.
     */
    private long lastIndex = 0;

    /**
     * The same instance goes to the view every time, and the fragment's adapter keeps that
     * reference, so appending here is what the list shows.
     */
    List<Referral> referralList = new ArrayList<>();

    public ReferralPresenterImpl(ReferralContract.View view,
                                 ReferralContract.Data data) {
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
    public void fetchReferrals() {
        // Bound to the fragment's lifecycle, so emissions stop at the matching end event. Loading
        // runs on the io scheduler and the callbacks on the main thread, where the view is
        // touched.
        data.pageReferrals(lastIndex, PAGE_SIZE)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(referrals -> {
                    if (!referrals.isEmpty()) {
                        Referral lastReferral = referrals.get(referrals.size() - 1);
                        if (lastReferral != null) {
                            lastIndex = lastReferral.id;
                        }
                    } else {
                        view.setEndReached(true);
                    }
                    referralList.addAll(referrals);
                    view.addReferrals(referralList);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    view.addReferrals(referralList);
                    // The error becomes an empty list that ends the stream. It comes after
                    // doOnNext, so it is not appended, and the bare subscribe never receives an
                    // error.
                    return new ArrayList<>();
                })
                .subscribe();
    }
}
