/*
 * Configures the main screen. The View passed to the constructor is returned by provideView.
 * provideData creates a MainActivityDataImpl from the context, HTTP client and base URL.
 * providePresenter builds a MainActivityPresenterImpl from the View, the Data and a
 * GoogleApiClient, which the graph must also supply.
 */
package com.melroro.android.di;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.main.MainActivityContract;
import com.melroro.android.main.MainActivityDataImpl;
import com.melroro.android.main.MainActivityPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class MainActivityModule {
    MainActivityContract.View view;

    public MainActivityModule(MainActivityContract.View view) {
        this.view = view;
    }

    @Provides
    public MainActivityContract.View provideView() {
        return view;
    }

    @Provides
    public MainActivityContract.Presenter providePresenter(GoogleApiClient apiClient, MainActivityContract.View view, MainActivityContract.Data data) {
        return new MainActivityPresenterImpl(view, data, apiClient);
    }

    @Provides
    public MainActivityContract.Data provideData(int src, Context context, OkHttpClient client, String baseUrl) {
        return new MainActivityDataImpl(context, client, baseUrl);
    }

}
