/*
 * Configures the earnings screen. The View given to the constructor is returned by provideView.
 * provideData creates an EarningsDataImpl from the context, HTTP client and base URL.
 * providePresenter joins the View and Data into an EarningsPresenterImpl. provideData here takes
 * no src value.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.earnings.EarningsContract;
import com.melroro.android.earnings.EarningsDataImpl;
import com.melroro.android.earnings.EarningsPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class MyEarningsModule {
    EarningsContract.View view;

    public MyEarningsModule(EarningsContract.View view) {
        this.view = view;
    }

    @Provides
    public EarningsContract.View provideView() {
        return view;
    }

    @Provides
    public EarningsContract.Presenter providePresenter(EarningsContract.View view, EarningsContract.Data data) {
        return new EarningsPresenterImpl(view, data);
    }

    @Provides
    public EarningsContract.Data provideData(Context context, OkHttpClient client, String baseUrl) {
        return new EarningsDataImpl(context, client, baseUrl);
    }
}
