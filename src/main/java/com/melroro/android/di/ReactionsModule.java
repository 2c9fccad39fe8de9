/*
 * Binds the reactions screen's view, data source and presenter. The view is the instance given to
 * the constructor. The data source is a new ReactionsDataImpl built from a context, an HTTP client
 * and a base URL. The presenter is a new ReactionsPresenterImpl that joins the view and the data.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.reactions.ReactionsContract;
import com.melroro.android.reactions.ReactionsDataImpl;
import com.melroro.android.reactions.ReactionsPresenterImpl;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

@Module
public class ReactionsModule {

    ReactionsContract.View view;

    public ReactionsModule(ReactionsContract.View view) {
        this.view = view;
    }

    @Provides
    public ReactionsContract.View provideView() {
        return view;
    }

    @Provides
    public ReactionsContract.Data provideData(Context context, OkHttpClient okHttpClient, String baseUrl) {
        return new ReactionsDataImpl(context,okHttpClient,baseUrl);
    }

    @Provides
    public ReactionsContract.Presenter providePresenter(ReactionsContract.View view, ReactionsContract.Data data) {
        return new ReactionsPresenterImpl(view,data);
    }

}
