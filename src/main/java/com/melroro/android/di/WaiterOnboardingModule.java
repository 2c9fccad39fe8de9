/*
 * Supplies the waiter onboarding screen's view, presenter and data objects. The view is fixed at
 * construction, the presenter combines the view and data resolved from the graph, and the data
 * object wraps a context, an HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.onboarding.waiter.WaiterOnboardingContract;
import com.melroro.android.onboarding.waiter.WaiterOnboardingDataImpl;
import com.melroro.android.onboarding.waiter.WaiterOnboardingPresenterImpl;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class WaiterOnboardingModule {

    /**
     * Set once by the constructor and returned unchanged by provideView, so every consumer in the
     * graph receives this one view.
     */
    WaiterOnboardingContract.View view;

    public WaiterOnboardingModule(WaiterOnboardingContract.View view) {
        this.view = view;
    }

    @Provides
    WaiterOnboardingContract.View provideView() {
        return this.view;
    }

    @Provides
    WaiterOnboardingContract.Presenter providePresenter(WaiterOnboardingContract.View view, WaiterOnboardingContract.Data data) {
        return new WaiterOnboardingPresenterImpl(view, data);
    }

    @Provides
    WaiterOnboardingContract.Data provideData(int dataSource, Context context, OkHttpClient okHttpClient, String baseUrl) {
        WaiterOnboardingContract.Data data = new WaiterOnboardingDataImpl(context, okHttpClient, baseUrl);
        return data;
    }
}
