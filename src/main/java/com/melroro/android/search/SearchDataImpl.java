/*
 * Implements the search data layer: both searches fetch a SearchApi through getApi and return its
 * Observable as is, with no scheduler applied here. getFilteredCuisines runs one content provider
 * query per cuisine on the calling thread, so it blocks until every query has finished. getGson
 * supplies a Gson that registers custom deserializers for the two search responses, for Waiter and
 * for Restaurant.
 */
package com.melroro.android.search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.search.SearchApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class SearchDataImpl extends SearchContract.Data {

    public SearchDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<SearchData.Messages.Response> searchNearbyMessages(String query, double latitude, double longitude, double distance, int fetchProfiles) {
        // The API object is requested again on every call, and no instance is kept in this class.
        SearchApi api = getApi(SearchApi.class);
        return api.search(query, latitude, longitude, distance, fetchProfiles);
    }

    @Override
    public Observable<SearchData.Restaurants.Response> searchRestaurants(String query, double latitude, double longitude, double distance, int fetchProfiles) {
        SearchApi api = getApi(SearchApi.class);
        return api.searchRestaurants(query, latitude, longitude, distance, fetchProfiles);
    }

    @Override
    public List<String> getFilteredCuisines(List<String> cuisineList) {
        // Output keeps the input order, and an empty input gives an empty list without any query.
        List<String> filterCuisineList = new ArrayList<>();

        ContentResolver contentResolver = getApplication().getContentResolver();
        // keeps only the cuisines that at least one stored restaurant lists as a whole word
        for (int i = 0; i < cuisineList.size(); i++) {
            String cuisine = cuisineList.get(i);
            // The four arguments cover the cuisine as a middle, first, last or only
            // space-separated word; for "Thai", "Pan Thai Fusion", "Thai Food", "Pan Thai" and
            // "Thai" match, but "Thailand" and "Thai,Indian" do not. Any % or _ inside a cuisine
            // name still acts as a LIKE wildcard, since it is passed into the pattern unchanged.
            Cursor filterCursor = contentResolver.query(Uri.parse("content://com.melroro.android.content_provider/restaurants"), null, "rest_cuisine" + " LIKE ? OR " + "rest_cuisine" + " LIKE ? OR" + " rest_cuisine LIKE ? OR rest_cuisine LIKE ?", new String[]{"% " + cuisine + " %", cuisine + " %", "% " + cuisine, cuisine}, null);
            // A null cursor counts as no match, and moveToFirst is true only when at least one row
            // came back.
            if (filterCursor != null) {
                if (filterCursor.moveToFirst()) {
                    filterCuisineList.add(cuisine);
                }
                // Each cursor is closed inside the loop, so at most one is open at a time.
                filterCursor.close();
            }
        }
        return filterCuisineList;
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on every call, and the Restaurant deserializer is given the
        // application object.
        return new GsonBuilder()
                .registerTypeAdapter(SearchData.Messages.Response.class, new SearchData.Messages.SearchDeserializer())
                .registerTypeAdapter(Waiter.class, new UsersApi.UserBulk.WaiterDeserializer())
                .registerTypeAdapter(SearchData.Restaurants.Response.class, new SearchData.Restaurants.RestaurantDeserializer())
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .create();
    }
}
