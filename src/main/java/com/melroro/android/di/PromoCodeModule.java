/*
 * Keeps the PromoCodeContract.View given at construction and wires the promo-code screen.
 * provideView returns that view, provideData builds a PromoCodeDataImpl from a context, an HTTP
 * client and a URL, and providePresenter joins a view and a data object into a new
 * PromoCodePresenterImpl.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.redeem.PromoCodeContract;
import com.melroro.android.redeem.PromoCodeDataImpl;
import com.melroro.android.redeem.PromoCodePresenterImpl;

import okhttp3.OkHttpClient;

public class PromoCodeModule {

    PromoCodeContract.View view;

    public PromoCodeModule(PromoCodeContract.View view) {
        this.view = view;
    }

    public PromoCodeContract.View provideView(){
        return this.view;
    }

    public PromoCodeContract.Data provideData(Context context, OkHttpClient client, String url){
        return new PromoCodeDataImpl(context, client, url);
    }

    public PromoCodeContract.Presenter providePresenter(PromoCodeContract.View codeView,
                                                 PromoCodeContract.Data data){
        return new PromoCodePresenterImpl(codeView, data);
    }
}
