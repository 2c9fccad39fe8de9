/*
 * Implements the offer creation data calls by fetching API interfaces from the base class and
 * returning their Observables unchanged, so nothing is sent until a caller subscribes.
 */
package com.melroro.android.offers;

import android.content.Context;

import com.google.gson.Gson;
import com.melroro.library.api.images.ImagesApi;
import com.melroro.library.api.offers.OffersApi;
import com.melroro.library.models.Offer;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class OffersCreationDataImpl extends OffersCreationContract.Data {
    public OffersCreationDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
        super(context, okHttpClient, baseUrl);
    }

    @Override
    public Observable<Offer> createOffer(Offer offer) {
        // A new API object is requested on every call.
        OffersApi api = getApi(OffersApi.class);
        return api.createOffer(offer);
    }

    @Override
    public Observable<String> uploadImage(RequestBody body) {
        ImagesApi api = getApi(ImagesApi.class);
        return api.uploadFile(body);
    }


    @Override
    public Gson getGson() {
        // Returns a fresh default Gson on each call, with no custom adapters.
        return new Gson();
    }
}
