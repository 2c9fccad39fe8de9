/*
 * Supplies suggestion data through the API client set up by BaseData. fetchSuggestions gets a
 * FeedsApi from getApi and returns its suggested call for the given point and radius as is, so
 * subscribing and scheduling are left to the caller. getGson replaces the base parser with one
 * that has custom deserializers for the establishment, user, restaurant, suggestion and waiter
 * response types.
 */
package com.melroro.android.suggestions;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.feeds.FeedsApi;
import com.melroro.library.api.feeds.SuggestionsFeed;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;

import okhttp3.OkHttpClient;

import rx.Observable;

public class WaiterSuggestionsDataImpl extends WaiterSuggestionsContract.Data {

    public WaiterSuggestionsDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
        super(context, okHttpClient, baseUrl);
    }

    @Override
    public Observable<SuggestionsFeed.Response> fetchSuggestions(double latitude, double longitude, double radius) {
        FeedsApi feedsApi = getApi(FeedsApi.class);
        return feedsApi.fetchSuggested(latitude, longitude, radius);
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on every call. The three establishment and restaurant deserializers
        // receive the application from getApplication(), while the user-bulk, suggestion and
        // waiter deserializers take no arguments.
        return new GsonBuilder()
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .registerTypeAdapter(SuggestionsFeed.Response.class, new SuggestionsFeed.SuggestionsDeserializer())
                .registerTypeAdapter(Waiter.class, new UsersApi.UserBulk.WaiterDeserializer())
                .create();
    }
}
