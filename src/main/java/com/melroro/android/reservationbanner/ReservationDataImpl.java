/*
 * Implements the reservation data source. Most methods get an API interface from the base class
 * and return its observable unchanged, so nothing runs until a caller subscribes. Restaurants are
 * read from the local content provider first and requested over the network only when no row
 * matches. Table requests are stored and cleared through the same provider, and getGson supplies
 * the deserializers the API responses need.
 */
package com.melroro.android.reservationbanner;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.android.db.contracts.TableRequestDbContract;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.feeds.EstablishmentFeed;
import com.melroro.library.api.reservations.Reservation;
import com.melroro.library.api.reservations.ReservationsApi;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ReservationDataImpl extends ReservationContract.Data {

    public ReservationDataImpl(Context application, OkHttpClient client, String restEndpoint) {
        super(application, client, restEndpoint);
    }

    @Override
    public Observable<TableRequestApi.RequestList> listTableRequests() {
        TableRequestApi api = getApi(TableRequestApi.class);
        return api.getRequests();
    }

    @Override
    public Observable<TableRequestApi.RequestList> fetchPendingReviews() {
        TableRequestApi api = getApi(TableRequestApi.class);
        return api.getReviewRequests();
    }

    @Override
    public Observable<TableRequestApi.RequestList> fetchWaiterRequests() {
        TableRequestApi api = getApi(TableRequestApi.class);
        return api.getWaiterRequests();
    }

    @Override
    public Observable<TableRequestApi.RequestList> fetchCustomerReviewRequests() {
        TableRequestApi api = getApi(TableRequestApi.class);
        return api.getCustomerReviewRequests();
    }

    @Override
    public Observable<Reservation.Fetch.Response> fetchReservation(final long reservationId) {
        ReservationsApi api = getApi(ReservationsApi.class);
        return api.fetchReservation(reservationId);
    }

    /**
     * The local query runs synchronously on the calling thread, before any subscription; only the
     * network fallback is deferred.
     */
    @Override
    public Observable<Restaurant> fetchRestaurant(final long restaurantId) {
        Uri uri = Uri.parse("content://com.melroro.android.content_provider/restaurants");
        Cursor c = getApplication().getContentResolver().query(uri, null, "rest_id = ?", new String[]{String.valueOf(restaurantId)}, null, null);
        Observable<Restaurant> result = null;
        Restaurant restaurant = null;

        // A null cursor and an empty one are treated alike: restaurant stays null and the API is
        // used.
        if (c != null) {
            if (c.moveToFirst()) {
                restaurant = RestaurantDbContract.mapper(c);
            }
            c.close();
        }
        if (restaurant == null) {
            EstablishmentsApi api = getApi(EstablishmentsApi.class);
            result = api.fetchRestaurant(restaurantId, 0);
        } else {
            final Restaurant finalRestaurant = restaurant;
            // Wrapping the cached row keeps the return type the same, so callers handle both
            // sources in one way.
            result = Observable.fromCallable(() -> finalRestaurant);
        }
        return result;
    }

    @Override
    public Observable<TableRequest> createTableRequest(TableRequestData.Create.Request request) {
        TableRequestApi api = getApi(TableRequestApi.class);
        return api.createRequest(request);
    }

    /**
     * Inserts one row per request, in list order, with a separate provider call for each. Nothing
     * is deleted first, so replacing the stored set needs a resetTableRequests call beforehand. An
     * empty list makes no writes.
     */
    @Override
    public void persistTableRequests(List<TableRequest> list) {
        ContentResolver resolver = getApplication().getContentResolver();
        for (int i = 0, size = list.size(); i < size; i++) {
            TableRequest tableRequest = list.get(i);
            ContentValues values = TableRequestDbContract.mapper(tableRequest);
            Uri uri = Uri.parse("content://com.melroro.android.content_provider/table_requests");
            resolver.insert(uri, values);
        }
    }

    /**
     * A null selection deletes every row at the table-requests URI.
     */
    @Override
    public void resetTableRequests() {
        ContentResolver resolver = getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.melroro.android.content_provider/table_requests");
        resolver.delete(uri, null, null);
    }

    /**
     * Builds a new Gson on each call and registers custom deserializers for request lists, feeds,
     * bulk and list responses, and single restaurants. Three of these deserializers are given the
     * application context.
     */
    @Override
    public Gson getGson() {
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(TableRequestApi.RequestList.class, new TableRequestApi.RequestListDeserializer())
                .registerTypeAdapter(EstablishmentFeed.Response.class, new EstablishmentFeed.EstablishmentFeedDeserializer())
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .create();

        return gson;
    }
}
