/*
 * Dagger module for customer onboarding: the Presenter gets the View passed to the constructor,
 * the onboarding Data and a separate FollowingContract.Data, and both Data objects are built from
 * the same context, HTTP client and base URL bindings.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.di.scopes.CustomerOnboardingScope;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.main.FollowingDataImpl;
import com.melroro.android.onboarding.customer.CustomerOnboardingContract;
import com.melroro.android.onboarding.customer.CustomerOnboardingDataImpl;
import com.melroro.android.onboarding.customer.CustomerOnboardingPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
@CustomerOnboardingScope
public class CustomerOnboardingModule {

    CustomerOnboardingContract.View view;

    public CustomerOnboardingModule(CustomerOnboardingContract.View view) {
        this.view = view;
    }

    @Provides
    CustomerOnboardingContract.View provideView() {
        return view;
    }

    @Provides
    CustomerOnboardingContract.Presenter providePresenter(
            CustomerOnboardingContract.View view,
            CustomerOnboardingContract.Data data,
            FollowingContract.Data followingData) {

        // Argument order matters: view, onboarding data, then following data.
        return new CustomerOnboardingPresenterImpl(view, data, followingData);
    }

    @Provides
    CustomerOnboardingContract.Data provideData(int source, Context context, OkHttpClient client, String baseUrl) {

        return new CustomerOnboardingDataImpl(context, client, baseUrl);
    }

    /**
     * FollowingDataImpl is built here as well, so the onboarding presenter gets a Following data
     * object from this module instead of another screen's graph.
     */
    @Provides
    FollowingContract.Data provideFollowingData(Context context, OkHttpClient client, String baseUrl) {

        return new FollowingDataImpl(context, client, baseUrl);
    }

}
