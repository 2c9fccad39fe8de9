/*
 * Implements the offers feed data layer by forwarding each call to an OffersApi obtained from
 * getApi and returning its Observable untouched, so requests run only when subscribed. getGson
 * supplies a Gson with deserializers for the offer feed and for establishment, user and restaurant
 * types.
 */
package com.melroro.android.main;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.offers.OffersApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;

import okhttp3.OkHttpClient;

import rx.Observable;

public class OffersFeedDataImpl extends OffersFeedContract.Data {

    public OffersFeedDataImpl(Context context, OkHttpClient okHttpClient, String url) {
        super(context, okHttpClient, url);
    }

    @Override
    public Observable<OffersApi.OfferFeed.Response> fetchOffers(double lat, double lng, double radius) {
        OffersApi offersApi = getApi(OffersApi.class);
        // Arguments pass through unchanged, and no range check is made here on the coordinates or
        // the radius.
        return offersApi.searchOffers(lat, lng, radius);
    }

    @Override
    public Observable<String> deleteOffer(long offerId) {
        OffersApi offersApi = getApi(OffersApi.class);
        return offersApi.deleteOffer(offerId);
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on each call; unlike the main screen's data layer it registers the
        // offer feed deserializer and omits the search, settings and flair-map ones.
        return new GsonBuilder()
                .registerTypeAdapter(OffersApi.OfferFeed.Response.class, new OffersApi.OffersFeedDeserializer())
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .create();
    }
}
