/*
 * Keeps the OffersCreationContract.View given at construction and wires the offer-creation screen.
 * provideView returns that view, provideData builds an OffersCreationDataImpl from a context, an
 * HTTP client and a URL, and providePresenter joins a view and a data object into an
 * OffersCreationPresenterImpl.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.offers.OffersCreationContract;
import com.melroro.android.offers.OffersCreationDataImpl;
import com.melroro.android.offers.OffersCreationPresenterImpl;

import okhttp3.OkHttpClient;

public class OffersCreateModule {

    OffersCreationContract.View view;

    public OffersCreateModule(OffersCreationContract.View view) {
        this.view = view;
    }

    public OffersCreationContract.View provideView(){
        return view;
    }

    public OffersCreationContract.Data provideData(Context context, OkHttpClient client, String url){
        return new OffersCreationDataImpl(context,  client,  url);
    }

    /**
     * Only the creationView argument reaches the presenter; the stored field is used here only if
     * the caller passes it in.
     */
    public OffersCreationContract.Presenter providePresenter(OffersCreationContract.View creationView,
                                                      OffersCreationContract.Data data){
        return new OffersCreationPresenterImpl(creationView, data);
    }
}
