/*
 * Wires the settings screen into the graph. The view given to the constructor is handed back by
 * provideView, and providePresenter combines that view with the settings data layer and a
 * GoogleApiClient. The data layer is built from a context, an HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.settings.SettingsContract;
import com.melroro.android.settings.SettingsDataImpl;
import com.melroro.android.settings.SettingsPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class SettingsModule {

    /**
     * Kept so provideView returns the exact object the module was created with. If the caller
     * passed null, null is what gets returned.
     */
    SettingsContract.View view;

    public SettingsModule(SettingsContract.View view) {
        this.view = view;
    }

    /**
     * Builds a new SettingsPresenterImpl on each call.
     */
    @Provides
    public SettingsContract.Presenter providePresenter(SettingsContract.View view,
                                                       SettingsContract.Data data,
                                                       GoogleApiClient googleApiClient) {
        return new SettingsPresenterImpl(view, data, googleApiClient);
    }

    @Provides
    public SettingsContract.Data provideData(int src,
                                             Context context,
                                             OkHttpClient client,
                                             String baseUrl) {
        return new SettingsDataImpl(context, client, baseUrl);
    }

    @Provides
    public SettingsContract.View provideView() {
        return view;
    }
}
