/*
 * Implements the reactions data calls by passing each one unchanged to the offers or flairs API
 * object that getApi returns, and supplies a Gson that ignores fields without an Expose
 * annotation.
 */
package com.melroro.android.reactions;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.flairs.FlairsApi;
import com.melroro.library.api.offers.OffersApi;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ReactionsDataImpl extends ReactionsContract.Data {

    public ReactionsDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
        super(context, okHttpClient, baseUrl);
    }

    @Override
    public Observable<String> react(long offerId, OffersApi.Reaction reaction) {
        return getApi(OffersApi.class).reactOffer(offerId, reaction);
    }

    @Override
    public Observable<String> unreact(long offerId, OffersApi.Reaction reaction) {
        return getApi(OffersApi.class).unreactOffer(offerId, reaction);
    }

    @Override
    public Observable<String> postWaiterFlairs(FlairsApi.ProfileFlairs profileFlairs) {
        return getApi(FlairsApi.class).postWaiterFlairs(profileFlairs);
    }

    /**
     * Overrides the base Gson so that only fields marked with Gson's Expose annotation are read or
     * written; a new instance is built on every call.
     */
    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }
}
