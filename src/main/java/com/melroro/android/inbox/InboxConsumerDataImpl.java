/*
 * Serves the guest inbox from two sources. The request list and the single-row lookups query the
 * app's content provider and map each cursor row through the matching DbContract mapper. The
 * PayPal and incentive calls go through a PaymentsApi obtained from getApi(). Only
 * loadLocalRequests() is deferred; the other lookups run on the calling thread, and
 * writePaypalId() writes directly to the login table.
 */
package com.melroro.android.inbox;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.android.db.contracts.TableRequestDbContract;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

/**
 * Reads the guest's requests from the local store and makes the PayPal and incentive calls.
 */
public class InboxConsumerDataImpl extends InboxConsumerContract.Data {

    public InboxConsumerDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<List<TableRequest>> loadLocalRequests() {
        // Deferred until subscription, so the query runs on the subscriber's scheduler.
        return Observable.fromCallable(() -> {
            // A new list is built on each subscription, so subscribing again repeats the query.
            // The session user id is also read at that moment.
            List<TableRequest> tableRequests = new ArrayList<>();

            // The session user's own requests, newest id first.
            Cursor c = getApplication().getContentResolver().query(Uri.parse("content://com.melroro.android.content_provider/table_requests"), null,
                    "col_user_id = ?", new String[]{String.valueOf(SessionManager.getSessionUser().userId)}, "col_tablerequest_id DESC");
            // A null cursor yields an empty list rather than an error.
            if (c != null) {
                // Walks every row. With no rows, moveToFirst() leaves the cursor after the last
                // row, so the loop body never runs.
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    tableRequests.add(TableRequestDbContract.mapper(c));
                }
                c.close();
            }
            return tableRequests;
        });
    }

    @Override
    public User getLocalUser(long userId) {
        // Matches by user id. If several rows match, only the first is mapped.
        Cursor c = getApplication().getContentResolver().query(Uri.parse("content://com.melroro.android.content_provider/users"), null, "col_user_id = ?", new String[]{String.valueOf(userId)}, null);
        User user = null;
        // A null cursor and an empty result both return null, so callers must check for null.
        if (c != null) {
            if (c.moveToFirst()) {
                user = UserDbContract.mapper(c);
            }
            c.close();
        }
        return user;
    }

    @Override
    public TableRequest getLocalTableRequest(long tableRequestId) {
        // Same pattern, keyed by request id: the first match, or null.
        Cursor c = getApplication().getContentResolver().query(Uri.parse("content://com.melroro.android.content_provider/table_requests"), null, "col_tablerequest_id = ?", new String[]{String.valueOf(tableRequestId)}, null);
        TableRequest tableRequest = null;
        if (c != null) {
            if (c.moveToFirst()) {
                tableRequest = TableRequestDbContract.mapper(c);
            }
            c.close();
        }
        return tableRequest;
    }

    @Override
    public Restaurant getLocalRestaurant(long restaurantId) {
        // Restaurants are keyed by rest_id, not by a col_-prefixed column like the other tables.
        Cursor c = getApplication().getContentResolver().query(Uri.parse("content://com.melroro.android.content_provider/restaurants"), null, "rest_id = ?", new String[]{String.valueOf(restaurantId)}, null);
        Restaurant restaurant = null;
        if (c != null) {
            if (c.moveToFirst()) {
                restaurant = RestaurantDbContract.mapper(c);
            }
            c.close();
        }
        return restaurant;
    }

    @Override
    public Observable<String> fetchPaypalProfile(PaymentsApi.PaypalVerification request) {
        // Obtains an API from BaseData's getApi on each call and returns its Observable to the
        // caller.
        PaymentsApi api = getApi(PaymentsApi.class);
        return api.verifyPaypal(request);
    }

    @Override
    public void writePaypalId(String paypalId) {
        ContentResolver resolver = getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        // Only the PayPal id column of the login row changes.
        values.put("col_paypal_id", paypalId);
        // With no selection, the update applies to every row the login URI covers.
        resolver.update(Uri.parse("content://com.melroro.android.content_provider/login"), values, null, null);
    }

    @Override
    public Observable<String> requestGuestIncentive(PaymentsApi.Payments.IncentiveRequest request) {
        // Same pattern as fetchPaypalProfile: getApi on each call, then the Observable is
        // returned.
        PaymentsApi api = getApi(PaymentsApi.class);
        return api.requestGuestIncentive(request);
    }

    /**
     * Each call returns a new Gson instance.
     */
    @Override
    public Gson getGson() {
        // These calls answer plain strings, so no type adapters are needed.
        return new Gson();
    }
}
