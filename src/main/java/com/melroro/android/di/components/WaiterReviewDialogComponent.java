/*
 * Injects WaiterReviewFragment and exposes the waiter review Data, View and Presenter, plus the
 * Data layer of FollowingContract, so the review screen can also reach following data.
 */
package com.melroro.android.di.components;

import com.melroro.android.main.FollowingContract;
import com.melroro.android.reviews.waiter.WaiterReviewContract;
import com.melroro.android.reviews.waiter.WaiterReviewFragment;

public interface WaiterReviewDialogComponent {

    void inject(WaiterReviewFragment fragment);

    FollowingContract.Data getFollowingData();

    WaiterReviewContract.Data getData();

    WaiterReviewContract.View getWaiterReviewView();

    WaiterReviewContract.Presenter getWaiterReviewDialogFragmentPresenter();
}
