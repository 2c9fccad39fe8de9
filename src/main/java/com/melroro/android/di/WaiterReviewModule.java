/*
 * Supplies the objects for the waiter review screen: the view given at construction, a presenter
 * built from that view plus two data sources, and two data objects that each receive the same
 * context, HTTP client and base URL. The factory classes in this package call these methods on
 * demand.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.FollowingContract;
import com.melroro.android.main.FollowingDataImpl;
import com.melroro.android.reviews.waiter.WaiterReviewContract;
import com.melroro.android.reviews.waiter.WaiterReviewDataImpl;
import com.melroro.android.reviews.waiter.WaiterReviewPresenterImpl;

import okhttp3.OkHttpClient;

public class WaiterReviewModule {
    /**
     * Set once by the constructor and returned unchanged by every provideWaiterReviewView call.
     */
    WaiterReviewContract.View mView;


    public WaiterReviewModule(WaiterReviewContract.View mView) {
        this.mView = mView;
    }

    public WaiterReviewContract.View provideWaiterReviewView(){
        return mView;
    }

    public WaiterReviewContract.Presenter provideWaiterReviewPresenter(WaiterReviewContract.View view, WaiterReviewContract.Data data, FollowingContract.Data followingData){
        return new WaiterReviewPresenterImpl(view, data, followingData);
    }

    public WaiterReviewContract.Data provideData(int source, Context context, OkHttpClient client, String baseUrl){
        return new WaiterReviewDataImpl(context, client, baseUrl);
    }

    public FollowingContract.Data provideFollowData(int source, Context context, OkHttpClient client, String baseUrl){
        return new FollowingDataImpl(context, client, baseUrl);
    }
}
