/*
 * Keeps the restaurants view given at construction and builds the matching presenter and data
 * objects. provideMainFragmentView returns that view. provideMainFragmentPresenter combines a
 * view, a data object and a GoogleApiClient in a new RestaurantsPresenterImpl. provideData builds
 * a new RestaurantsDataImpl from a context, an HTTP client and a base URL.
 */
package com.melroro.android.di;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.main.RestaurantsContract;
import com.melroro.android.main.RestaurantsDataImpl;
import com.melroro.android.main.RestaurantsPresenterImpl;

import okhttp3.OkHttpClient;

public class RestaurantsModule {

    /**
     * Set only by the constructor; if it is null, RestaurantsModule_ProvideMainFragmentViewFactory
     * throws on get().
     */
    RestaurantsContract.View view;

    public RestaurantsModule(RestaurantsContract.View mView){
        this.view = mView;
    }

    public RestaurantsContract.View provideMainFragmentView(){
        return view;
    }

    /**
     * Returns a new presenter on each call; nothing is cached here.
     */
    public RestaurantsContract.Presenter provideMainFragmentPresenter(RestaurantsContract.View view, RestaurantsContract.Data data, GoogleApiClient client){
        return new RestaurantsPresenterImpl(view, data, client);
    }

    public RestaurantsContract.Data provideData(int src, Context context, OkHttpClient client, String baseUrl){
        return new RestaurantsDataImpl(context, client, baseUrl);
    }

}
