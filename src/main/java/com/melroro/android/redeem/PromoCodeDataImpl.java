/*
 * Supplies the network side of promo-code redemption. redeemCode gets a UsersApi from the base
 * class's getApi and returns its redeemPromoCode Observable unchanged, so the caller chooses
 * threads and lifecycle binding. getGson supplies a Gson with custom deserializers for search,
 * establishment, user bulk, favorites, waiter and restaurant payloads.
 */
package com.melroro.android.redeem;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.feeds.FavoritesFeed;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;

import okhttp3.OkHttpClient;

import rx.Observable;

public class PromoCodeDataImpl extends PromoCodeContract.Data {


    public PromoCodeDataImpl(Context app, OkHttpClient httpClient, String baseUrl) {
        super(app, httpClient, baseUrl);
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on each call. The establishment and restaurant deserializers are
        // given the application context from getApplication.
        return new GsonBuilder()
                .registerTypeAdapter(SearchData.Restaurants.Response.class, new SearchData.Restaurants.RestaurantDeserializer())
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(FavoritesFeed.Get.Response.class, new FavoritesFeed.Get.FavoriteDeserializer())
                .registerTypeAdapter(Waiter.class, new UsersApi.UserBulk.WaiterDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .create();
    }

    @Override
    public Observable<UsersApi.RedeemResponse> redeemCode(UsersApi.PromoCode promoCode) {
        // Nothing is subscribed here. The presenter applies subscribeOn(io) and the lifecycle
        // binding to the returned Observable before subscribing, so the call is not made on the
        // main thread.
        UsersApi api = getApi(UsersApi.class);
        return api.redeemPromoCode(promoCode);
    }
}
