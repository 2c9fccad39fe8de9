/*
 * Dagger module for the tip-history screen that keeps the view given to its constructor and builds
 * a presenter from a view and a data object, the latter made from a context, HTTP client and URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.earnings.TipContract;
import com.melroro.android.earnings.TipDataImpl;
import com.melroro.android.earnings.TipPresenterImpl;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class TipHistoryModule {

    TipContract.View v;

    public TipHistoryModule(TipContract.View view) {
        this.v = view;
    }

    public TipContract.View provideView() {
        return v;
    }

    @Provides
    public TipContract.Presenter providePresenter(TipContract.View v, TipContract.Data d) {
        return new TipPresenterImpl(v, d);
    }

    @Provides
    public TipContract.Data provideData(Context context, OkHttpClient client, String url) {
        return new TipDataImpl(context, client, url);
    }

}
