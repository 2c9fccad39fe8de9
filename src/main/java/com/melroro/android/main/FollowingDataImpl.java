/*
 * Implements the following screen's data source over two backends. Each network method obtains an
 * API interface through getApi and returns that interface's Observable unchanged. The local
 * methods query and update the app's content provider synchronously on the calling thread, and
 * setFollowing also updates the session's waiter state. getGson returns a Gson configured with
 * custom deserializers for the response and model types these calls involve.
 */
package com.melroro.android.main;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.feeds.FavoritesFeed;
import com.melroro.library.api.feeds.FeedsApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.session.WaiterManager;

import okhttp3.OkHttpClient;

import rx.Observable;

public class FollowingDataImpl extends FollowingContract.Data {

    public FollowingDataImpl(Context context, OkHttpClient okHttpClient, String url) {
        super(context, okHttpClient, url);
    }

    @Override
    public Observable<FavoritesFeed.Get.Response> feedFollowing() {
        FeedsApi api = getApi(FeedsApi.class);
        return api.fetchFavorites();
    }

    @Override
    public Observable<String> unfollowWaiter(long waiterId) {
        UsersApi api = getApi(UsersApi.class);
        return api.unfollowWaiter(waiterId);
    }

    @Override
    public Observable<String> followWaiter(UsersApi.Follow.Waiter.Request request) {
        UsersApi api = getApi(UsersApi.class);
        return api.followWaiter(request);
    }

    @Override
    public Restaurant getRestaurant(long id) {
        Context context = getApplication();
        // Stays null when the cursor is null or empty, so callers must handle a null Restaurant.
        Restaurant establishment = null;

        ContentResolver resolver = context.getContentResolver();
        // Selects rows by rest_id with a bound argument; for example, id 42 becomes the string
        // "42" for the placeholder.
        Cursor cursor = resolver.query(Uri.parse("content://com.melroro.android.content_provider/restaurants"), null, "rest_id = ?", new String[]{String.valueOf(id)}, null);
        if (cursor != null) {
            // Only the first matching row is mapped, and any later rows with the same rest_id are
            // ignored.
            if (cursor.moveToFirst()) {
                establishment = RestaurantDbContract.mapper(cursor);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return establishment;
    }

    @Override
    public void setFollowing(long userId) {
        Context context = getApplication();
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        // Stores 1 as the following flag. If no row has a matching col_user_id, nothing changes,
        // and the update's row count is discarded.
        contentValues.put("col_following", 1);
        resolver.update(Uri.parse("content://com.melroro.android.content_provider/users"), contentValues, "col_user_id = ?", new String[]{String.valueOf(userId)});
        // Mirrors the flag into the session's following map, keyed by userId. When SessionManager
        // has no waiter manager this step is skipped, leaving only the provider row changed.
        WaiterManager waiterManager = SessionManager.getWaiterManager();
        if (waiterManager != null) {
            waiterManager.getFollowing().put(userId, true);
        }
    }

    @Override
    public Gson getGson() {
        // Builds a new Gson on every call and registers deserializers for search, bulk
        // establishment, bulk user, favorites feed, waiter, establishment list and restaurant
        // types; three of them receive the application context.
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

}
