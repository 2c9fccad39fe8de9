/*
 * Configures the waiter stats screen. The view passed to the constructor is returned by
 * provideView, and providePresenter combines it with a stats data layer built from a context, an
 * HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.waiterstats.StatsContract;
import com.melroro.android.waiterstats.StatsDataImpl;
import com.melroro.android.waiterstats.StatsPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class StatsModule {

    /**
     * Returned unchanged by provideView, so every presenter built through this module receives the
     * same view object.
     */
    StatsContract.View view;

    public StatsModule(StatsContract.View view) {
        this.view = view;
    }

    /**
     * Constructs a new StatsPresenterImpl on each call.
     */
    @Provides
    public StatsContract.Presenter providePresenter(StatsContract.View view,
                                                    StatsContract.Data data) {
        return new StatsPresenterImpl(view, data);
    }

    @Provides
    public StatsContract.Data provideData(int src,
                                             Context context,
                                             OkHttpClient client,
                                             String baseUrl) {
        return new StatsDataImpl(context, client, baseUrl);
    }

    @Provides
    public StatsContract.View provideView() {
        return view;
    }
}
