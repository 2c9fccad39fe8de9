/*
 * Implements the referral data layer on top of BaseData. getGson builds a Gson that knows the
 * app's custom response formats. search and updateUser each get an API interface through getApi
 * and return that interface's Observable unchanged. Nothing is cached here: each call builds its
 * Gson or API object anew.
 */
package com.melroro.android.referral;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.places.GooglePlaces;
import com.melroro.library.api.search.SearchApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ReferralDataImpl extends ReferralContract.Data {

    public ReferralDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
        super(context, okHttpClient, baseUrl);
    }

    /**
     * Builds a new Gson on every call and registers one custom deserializer per response or model
     * type. Several of these deserializers take the application from getApplication(), so the
     * context given to the constructor must be usable by then. Any type not registered here falls
     * back to Gson's default reflection mapping.
     */
    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(SearchData.Messages.Response.class, new SearchData.Messages.SearchDeserializer())
                .registerTypeAdapter(SearchData.Restaurants.Response.class, new SearchData.Restaurants.RestaurantDeserializer())
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .registerTypeAdapter(SettingsApi.Settings.class, new SettingsApi.Settings.SettingsDeserializer())
                .registerTypeAdapter(GooglePlaces.PlaceUrl.Response.class, new GooglePlaces.PlaceUrl.Deserializer())
                .registerTypeAdapter(Waiter.class, new UsersApi.UserBulk.WaiterDeserializer())
                .create();
    }

    /**
     * Passes every argument unchanged to searchRestaurants, so the radius stays in miles and the
     * offset is not adjusted.
     */
    @Override
    public Observable<SearchData.Restaurants.Response> search(String searchTerm, double latitude, double longitude,
                                                       double maxDistanceInMiles, int offset) {
        final SearchApi api = getApi(SearchApi.class);
        return api.searchRestaurants(searchTerm, latitude, longitude, maxDistanceInMiles, offset);
    }

    /**
     * Forwards the id and payload to UsersApi.updateUser and returns its Observable, with no
     * mapping or error handling added.
     */
    @Override
    public Observable<UsersApi.EmailLogin.Response> updateUser(long userId, UsersApi.Update.Request payload) {
        final UsersApi api = getApi(UsersApi.class);
        return api.updateUser(userId, payload);
    }
}
