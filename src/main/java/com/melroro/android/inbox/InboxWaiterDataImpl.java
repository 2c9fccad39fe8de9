/*
 * Provides the waiter inbox's data layer. Local reads query the app's content provider URIs for
 * table requests, users and restaurants and map rows through the DB contract mappers. Remote calls
 * obtain Retrofit-style API interfaces from BaseData.getApi, and getGson registers the
 * deserializers those responses need.
 */
package com.melroro.android.inbox;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.android.db.contracts.TableRequestDbContract;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.library.api.notifications.NotificationsApi;
import com.melroro.library.api.notifications.NotificationsData;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class InboxWaiterDataImpl extends InboxWaiterContract.Data {


    public InboxWaiterDataImpl(Context appContext, OkHttpClient okHttpClient, String cookie) {
        super(appContext, okHttpClient, cookie);
    }

    @Override
    public Observable<List<TableRequest>> loadLocalRequests() {
        // fromCallable defers the query until subscription, so it runs on whatever scheduler the
        // subscriber chooses.
        return Observable.fromCallable(() -> {
            List<TableRequest> tableRequests = new ArrayList<>();

            // Keeps requests where the session user is either the final or the original waiter,
            // newest request id first; the session user is read twice and must not be null.
            Cursor c = getApplication().getContentResolver().query(Uri.parse("content://com.melroro.android.content_provider/table_requests"), null,
                    "col_final_waiter_id = ? OR col_waiter_id = ?", new String[]{String.valueOf(SessionManager.getSessionUser().userId), String.valueOf(SessionManager.getSessionUser().userId)}, "col_tablerequest_id DESC");
            if (c != null) {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop is
                // skipped and an empty list is returned.
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    TableRequest tr = TableRequestDbContract.mapper(c);
                    tableRequests.add(tr);
                    c.moveToNext();
                }
                c.close();
            }
            return tableRequests;
        });
    }

    @Override
    public Observable<TableRequestApi.RequestList> fetchTableRequests() {
        TableRequestApi tableRequestApi = getApi(TableRequestApi.class);
        // Returns the API's Observable unchanged; no request is made until it is subscribed.
        return tableRequestApi.getAgentRequests();
    }

    @Override
    public Observable<String> markRead(NotificationsData.MarkRead.Request data) {
        NotificationsApi api = getApi(NotificationsApi.class);
        return api.markRead(data);
    }

    @Override
    public User getLocalUser(long userId) {
        // Only the first matching row is mapped; the cursor is closed whether or not a row
        // matched, and null is returned when none did.
        Cursor c = getApplication().getContentResolver().query(Uri.parse("content://com.melroro.android.content_provider/users"), null, "col_user_id = ?", new String[]{String.valueOf(userId)}, null);
        User user = null;
        if (c != null) {
            if (c.moveToFirst()) {
                user = UserDbContract.mapper(c);
            }
            c.close();
        }
        return user;
    }

    @Override
    public TableRequest getLocalTableRequest(long trId) {
        // Same single-row pattern as getLocalUser, keyed by col_tablerequest_id.
        Cursor c = getApplication().getContentResolver().query(Uri.parse("content://com.melroro.android.content_provider/table_requests"), null, "col_tablerequest_id = ?", new String[]{String.valueOf(trId)}, null);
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
        // Same single-row pattern, keyed by rest_id.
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

    /**
     * Registers the request-list and bulk-user deserializers. A new Gson instance is built on every
     * call.
     */
    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(TableRequestApi.RequestList.class, new TableRequestApi.RequestListDeserializer())
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .create();
    }
}
