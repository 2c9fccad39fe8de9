/*
 * Supplies the waiter's own profile screen with its view, presenter and data objects. The view is
 * the one passed to the constructor, the presenter is built from the resolved view and data, and
 * the data object uses a context, an HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.myprofilewaiter.WaiterPresenterImpl;
import com.melroro.android.myprofilewaiter.WaiterProfileContract;
import com.melroro.android.myprofilewaiter.WaiterProfileDataImpl;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class WaiterProfileModule {
    WaiterProfileContract.View view;

    public WaiterProfileModule(WaiterProfileContract.View view) {
        this.view = view;
    }

    @Provides
    public WaiterProfileContract.View provideView() {
        return view;
    }

    @Provides
    public WaiterProfileContract.Presenter providePresenter(WaiterProfileContract.View view, WaiterProfileContract.Data data) {
        // Builds a fresh WaiterPresenterImpl on each call from the view and data the graph
        // supplies.
        return new WaiterPresenterImpl(view, data);
    }

    @Provides
    public WaiterProfileContract.Data provideData(int dataSource, Context context, OkHttpClient okHttpClient, String baseUrl) {
        return new WaiterProfileDataImpl(context, okHttpClient, baseUrl);
    }
}
