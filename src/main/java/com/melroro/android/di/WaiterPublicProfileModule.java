/*
 * Supplies the public waiter profile screen with its view, a presenter and two data objects: one
 * for profile data and one for following data. Both data objects are built from the same kind of
 * inputs, a context, an HTTP client and a base URL. The presenter receives both of them along with
 * the view.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.FollowingContract;
import com.melroro.android.main.FollowingDataImpl;
import com.melroro.android.profilewaiter.ProfileWaiterContract;
import com.melroro.android.profilewaiter.ProfileWaiterDataImpl;
import com.melroro.android.profilewaiter.ProfileWaiterPresenterImpl;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class WaiterPublicProfileModule {
    /**
     * Set once by the constructor; provideWaiterReviewView hands out this same instance every
     * time.
     */
    ProfileWaiterContract.View view;

    public WaiterPublicProfileModule(ProfileWaiterContract.View view) {
        this.view = view;
    }

    @Provides
    public ProfileWaiterContract.View provideWaiterReviewView() {
        return view;
    }

    @Provides
    public ProfileWaiterContract.Presenter provideWaiterReviewPresenter(ProfileWaiterContract.View view, ProfileWaiterContract.Data data, FollowingContract.Data followingData) {
        // Because the presenter takes both data objects, the graph must resolve both
        // ProfileWaiterContract.Data and FollowingContract.Data. This module provides each of
        // them.
        return new ProfileWaiterPresenterImpl(view, data, followingData);
    }

    @Provides
    public ProfileWaiterContract.Data provideData(int dataSource, Context context, OkHttpClient okHttpClient, String baseUrl) {
        return new ProfileWaiterDataImpl(context, okHttpClient, baseUrl);
    }

    @Provides
    public FollowingContract.Data provideFollowData(int dataSource, Context context, OkHttpClient okHttpClient, String baseUrl) {
        // Built independently of provideData, so the presenter receives two distinct data objects
        // even when they share the same client and base URL.
        return new FollowingDataImpl(context, okHttpClient, baseUrl);
    }
}
