/*
 * Supplies the rate screen's data layer: search forwards to a SearchApi obtained from the base
 * class, and getGson builds a Gson configured with custom deserializers for the library's response
 * and model types.
 */
package com.melroro.android.rate;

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

public class RateDataImpl extends RateContract.Data {

    public RateDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<SearchData.Restaurants.Response> search(String query, double latitude, double longitude, double radius, int profileBackfill) {
        // The arguments pass through unchanged and the returned observable is not subscribed here,
        // so the caller chooses threads, error handling and lifecycle binding.
        SearchApi api = getApi(SearchApi.class);
        return api.searchRestaurants(query, latitude, longitude, radius, profileBackfill);
    }

    @Override
    public Gson getGson() {
        // A new builder and Gson instance are created on every call; each registerTypeAdapter
        // replaces default reflective parsing for exactly that class, so types not listed here
        // fall back to Gson's default field mapping.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(SearchData.Messages.Response.class, new SearchData.Messages.SearchDeserializer());
        gsonBuilder.registerTypeAdapter(SearchData.Restaurants.Response.class, new SearchData.Restaurants.RestaurantDeserializer());
        // The establishment deserializers receive the application object from getApplication(),
        // while the search, user, settings, place and waiter ones are built without arguments.
        gsonBuilder.registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()));
        gsonBuilder.registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer());
        gsonBuilder.registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()));
        gsonBuilder.registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()));
        gsonBuilder.registerTypeAdapter(SettingsApi.Settings.class, new SettingsApi.Settings.SettingsDeserializer());
        gsonBuilder.registerTypeAdapter(GooglePlaces.PlaceUrl.Response.class, new GooglePlaces.PlaceUrl.Deserializer());
        gsonBuilder.registerTypeAdapter(Waiter.class, new UsersApi.UserBulk.WaiterDeserializer());
        return gsonBuilder.create();
    }
}
