/*
 * Keeps the OffersFeedContract.View given at construction and builds the offers-feed parts.
 * provideView returns that view, and provideData builds an OffersFeedDataImpl from a context, an
 * HTTP client and a URL. providePresenter joins a view, a data object and a GoogleApiClient into a
 * new OffersFeedPresenterImpl, so the presenter needs a third dependency beyond the view and data.
 */
package com.melroro.android.di;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.melroro.android.main.OffersFeedContract;
import com.melroro.android.main.OffersFeedDataImpl;
import com.melroro.android.main.OffersFeedPresenterImpl;

import okhttp3.OkHttpClient;

public class OffersFeedModule {

    OffersFeedContract.View view;

    public OffersFeedModule(OffersFeedContract.View view) {
        this.view = view;
    }

    public OffersFeedContract.View provideView(){
        return this.view;
    }

    public OffersFeedContract.Data provideData(Context context, OkHttpClient client, String url){
        return new OffersFeedDataImpl(context, client, url);
    }

    public OffersFeedContract.Presenter providePresenter(OffersFeedContract.View view,
                                                  OffersFeedContract.Data data,
                                                  GoogleApiClient client){
        return new OffersFeedPresenterImpl(view, data, client);
    }
}
