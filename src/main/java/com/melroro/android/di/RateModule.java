/*
 * Binds the rating screen's view, presenter and data source for injection. The view is the single
 * instance handed to the constructor. The data source is a new RateDataImpl built from a context,
 * an HTTP client and a base URL. The presenter is a new RatePresenterImpl that combines the view,
 * the data and a GoogleApiClient.
 */
package com.melroro.android.di;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.rate.RateContract;
import com.melroro.android.rate.RateDataImpl;
import com.melroro.android.rate.RatePresenterImpl;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class RateModule {

    RateContract.View view;

    public RateModule(RateContract.View view) {
        this.view = view;
    }

    @Provides
    public RateContract.View provideView() {
        return view;
    }


    @Provides
    public RateContract.Presenter providePresenter(RateContract.View view, RateContract.Data data,
                                            GoogleApiClient googleApiClient) {
        return new RatePresenterImpl(view,data, googleApiClient);
    }

    @Provides
    public RateContract.Data provideData(Context context, OkHttpClient okHttpClient, String baseUrl) {
        return new RateDataImpl(context,okHttpClient,baseUrl);
    }

}
