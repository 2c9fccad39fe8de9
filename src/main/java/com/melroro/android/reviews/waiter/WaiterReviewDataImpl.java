/*
 * Serves the waiter review screen's data. Every remote method gets an API object from getApi and
 * returns that call's Observable as it stands, leaving subscription and threading to the caller.
 * Local reads query the app's content provider for a single id, map the first matching row and
 * close the cursor. writePaypalId updates the stored login through the same provider. getGson
 * supplies a Gson with extra deserializers for bulk establishment and user responses, restaurants
 * and flair maps.
 */
package com.melroro.android.reviews.waiter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.library.api.configuration.ConfigurationApi;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.reviews.Reviews;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.User;

import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class WaiterReviewDataImpl extends WaiterReviewContract.Data {

    public WaiterReviewDataImpl(Context context, OkHttpClient httpClient, String apiVersion) {
        super(context, httpClient, apiVersion);
    }

    @Override
    public Observable<String> addReview(Reviews.Add.Request request) {
        // A new API handle is asked for on every call. The request is not sent until something
        // subscribes.
        Reviews api = getApi(Reviews.class);
        return api.addReview(request);
    }

    @Override
    public Observable<List<String>> fetchFlairsConfig() {
        ConfigurationApi api = getApi(ConfigurationApi.class);
        return api.fetchFlairs();
    }

    @Override
    public Restaurant getLocalRestaurant(long id) {
        Restaurant restaurant = null;
        // Local restaurants live behind this content provider URI. The query asks for every
        // column, because the projection is null.
        Uri uri =  Uri.parse("content://com.melroro.android.content_provider/restaurants");
        // The id is passed as a selection argument, not joined into the string. For id 42 the
        // provider receives "rest_id = ?" with the argument "42".
        Cursor cursor = getApplication().getContentResolver().query(uri, null,
                "rest_id = ?", new String[]{String.valueOf(id)},
                null);
        // query can return null. In that case the method returns null, just as it does when no row
        // matches.
        if (cursor != null) {
            // Only the first row is mapped, even if several rows share the id. moveToFirst is
            // false on an empty result, which leaves restaurant null.
            if (cursor.moveToFirst()) {
                restaurant = RestaurantDbContract.mapper(cursor);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return restaurant;
    }

    @Override
    public User getLocalUser(long id) {
        User user = null;
        Uri uri =  Uri.parse("content://com.melroro.android.content_provider/users");
        // Works like getLocalRestaurant, but on the users URI with the col_user_id column.
        Cursor cursor = getApplication().getContentResolver().query(uri, null,
                "col_user_id = ?", new String[]{String.valueOf(id)},
                null);
        if (cursor != null) {
            if(cursor.moveToFirst()) {
                user = UserDbContract.mapper(cursor);
            }
            cursor.close();
        }
        return user;
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request request) {
        UsersApi api = getApi(UsersApi.class);
        return api.updateUser(id, request);
    }

    @Override
    public Observable<String> fetchPaypalProfile(PaymentsApi.PaypalVerification request) {
        PaymentsApi api = getApi(PaymentsApi.class);
        return api.verifyPaypal(request);
    }

    @Override
    public void writePaypalId(String id) {
        ContentResolver resolver = getApplication().getContentResolver();
        // The login URI is updated with no selection, so which rows change is left to the
        // provider.
        Uri uri = Uri.parse("content://com.melroro.android.content_provider/login");
        ContentValues values = new ContentValues();
        // Only col_paypal_id is put into the values, so no other column is touched by this update.
        values.put("col_paypal_id", id);
        // The count of updated rows that update returns is ignored.
        resolver.update(uri, values, null, null);
    }

    @Override
    public Observable<String> requestGuestIncentive(PaymentsApi.Payments.IncentiveRequest request) {
        PaymentsApi api = getApi(PaymentsApi.class);
        return api.requestGuestIncentive(request);
    }

    @Override
    public Observable<String> tipWaiter(PaymentsApi.TipRequest request) {
        PaymentsApi api = getApi(PaymentsApi.class);
        return api.tipWaiter(request);
    }

    @Override
    public Gson getGson() {
        // Builds a new Gson on each call. It maps EstablishmentBulk.Response,
        // UsersApi.UserBulk.Response, Restaurant and HashMap to their own deserializers. The
        // establishment and restaurant ones get the application context.
        return new GsonBuilder()
                .registerTypeAdapter(EstablishmentBulk.Response.class,
                        new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class,
                        new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(Restaurant.class,
                        new EstablishmentDeserializer(getApplication()))
                .registerTypeAdapter(HashMap.class, new UsersApi.EmailLogin.FlairMapDeserializer())
                .create();
    }
}
