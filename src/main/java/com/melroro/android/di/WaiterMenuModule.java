/*
 * Supplies the waiter menu screen's view, presenter and data objects to the dependency graph. The
 * view comes from the constructor, the presenter is built from whatever view and data the graph
 * resolves, and the data object is built from a context, an HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.main.WaiterMenuContract;
import com.melroro.android.main.WaiterMenuDataImpl;
import com.melroro.android.main.WaiterMenuPresenterImpl;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class WaiterMenuModule {
    WaiterMenuContract.View view;

    public WaiterMenuModule(WaiterMenuContract.View view) {
        this.view = view;
    }

    @Provides
    public WaiterMenuContract.View provideMainFragmentView() {
        return view;
    }

    @Provides
    public WaiterMenuContract.Presenter provideMainFragmentPresenter(WaiterMenuContract.View view, WaiterMenuContract.Data data) {
        // Returns a new presenter on every call, and the module keeps no reference to it.
        return new WaiterMenuPresenterImpl(view, data);
    }

    @Provides
    public WaiterMenuContract.Data provideData(int dataSource, Context context, OkHttpClient okHttpClient, String baseUrl) {
        return new WaiterMenuDataImpl(context, okHttpClient, baseUrl);
    }
}
