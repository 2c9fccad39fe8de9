/*
 * Implements the restaurant-pairing Data layer by getting a typed API interface from
 * BaseData.getApi for each call and returning that interface's Observable unchanged. Place
 * autocomplete goes to the GooglePlaces interface. Pairing, cuisine updates and unpairing go to
 * EstablishmentsApi, and the cuisine list comes from ConfigurationApi. getGson supplies the custom
 * deserializers for the autocomplete response and Restaurant types.
 */
package com.melroro.android.restaurantpairing;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.configuration.ConfigurationApi;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentPair;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.places.GooglePlaces;
import com.melroro.library.models.Restaurant;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class RestaurantPairingDataImpl extends RestaurantPairingContract.Data {

    public RestaurantPairingDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
        super(context, okHttpClient, baseUrl);
    }

    @Override
    public Observable<GooglePlaces.AutoComplete.Response> autoCompletePlaces(String apiKey, Double latitude, Double longitude, Integer radius, String query, String nextPageToken) {
        GooglePlaces api = getApi(GooglePlaces.class);

        // location stays null unless both coordinates are present. For example, latitude 40.7 and
        // longitude -74.0 give "40.7,-74.0".
        String location = null;
        if (latitude != null && longitude != null){
            location = latitude + "," + longitude;
        }

        // The first argument is fixed at false and the type is fixed at "restaurant". The radius,
        // query and page token are forwarded as given, including null.
        return api.autoCompletePlaces(false, apiKey, location, radius, "restaurant", query, nextPageToken);
    }

    @Override
    public Observable<Restaurant> pairRestaurant(EstablishmentPair.Request request) {
        EstablishmentsApi api = getApi(EstablishmentsApi.class);
        return api.pairEstablishment(request);
    }

    @Override
    public Observable<List<String>> fetchCuisines() {
        ConfigurationApi api = getApi(ConfigurationApi.class);
        return api.fetchCuisines();
    }

    @Override
    public Observable<Restaurant> setEstablishmentCuisine(long restaurantId, EstablishmentPair.Cuisine.Request request) {
        EstablishmentsApi api = getApi(EstablishmentsApi.class);
        return api.setEstablishmentCuisine(restaurantId, request);
    }

    @Override
    public Observable<String> unpairEstablishment(long restaurantId) {
        EstablishmentsApi api = getApi(EstablishmentsApi.class);
        return api.unpairEstablishment(restaurantId);
    }

    @Override
    public Gson getGson() {
        // Builds a new Gson on every call. Autocomplete responses are decoded by
        // GooglePlaces.Deserializer, and Restaurant by an EstablishmentDeserializer that is given
        // the application from getApplication().
        return new GsonBuilder()
                .registerTypeAdapter(GooglePlaces.AutoComplete.Response.class, new GooglePlaces.Deserializer())
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .create();
    }
}
