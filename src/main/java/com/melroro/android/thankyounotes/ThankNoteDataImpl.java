/*
 * Implements the thank-note data layer over two sources. REST endpoints are reached through
 * BaseData.getApi, and a content provider holds table requests, users and restaurants. The network
 * methods hand back the API Observable untouched. The single-row lookups query the provider
 * synchronously on the calling thread. loadLocalRequests defers its query until subscription.
 * getGson overrides the base Gson with deserializers for table-request lists, establishment feeds,
 * bulks and lists, user bulks and restaurants.
 */
package com.melroro.android.thankyounotes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.android.db.contracts.TableRequestDbContract;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.feeds.EstablishmentFeed;
import com.melroro.library.api.notifications.NotificationsApi;
import com.melroro.library.api.notifications.NotificationsData;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.session.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ThankNoteDataImpl extends ThankNoteContract.Data {

    public ThankNoteDataImpl(Context context, OkHttpClient http, String baseUrl) {
        super(context, http, baseUrl);
    }

    @Override
    public void persistTableRequests(List<TableRequest> tableRequests) {
        ContentResolver resolver = getApplication().getContentResolver();

        for (int i = 0, size = tableRequests.size(); i < size; i++) {
            TableRequest request = tableRequests.get(i);
            ContentValues values = TableRequestDbContract.mapper(request);
            resolver.insert(Uri.parse("content://com.melroro.android.content_provider/table_requests"), values);
        }
    }

    @Override
    public Observable<TableRequestApi.RequestList> fetchCustomerReviewRequests() {
        TableRequestApi api = getApi(TableRequestApi.class);
        // Returns the customer-review endpoint's Observable; nothing runs until it is subscribed.
        return api.getCustomerReviewRequests();
    }

    @Override
    public Observable<TableRequestApi.RequestList> fetchTableRequests() {
        TableRequestApi api = getApi(TableRequestApi.class);
        // Returns the agent-requests endpoint, not a customer endpoint, even though the method is
        // named fetchTableRequests.
        return api.getAgentRequests();
    }

    @Override
    public Observable<String> markRead(NotificationsData.MarkRead.Request request) {
        NotificationsApi api = getApi(NotificationsApi.class);
        return api.markRead(request);
    }

    @Override
    public User getLocalUser(long userId) {
        ContentResolver resolver = getApplication().getContentResolver();
        // Only the first matching row is mapped. A null cursor or an empty result yields null, and
        // the cursor is closed in both non-null cases.
        Cursor cursor = resolver.query(Uri.parse("content://com.melroro.android.content_provider/users"), null, "col_user_id = ?", new String[] { String.valueOf(userId) }, null);
        User user = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                user = UserDbContract.mapper(cursor);
            }
            cursor.close();
        }
        return user;
    }

    @Override
    public TableRequest getLocalTableRequest(long tableRequestId) {
        ContentResolver resolver = getApplication().getContentResolver();
        // Same single-row pattern as getLocalUser, keyed on col_tablerequest_id.
        Cursor cursor = resolver.query(Uri.parse("content://com.melroro.android.content_provider/table_requests"), null, "col_tablerequest_id = ?", new String[] { String.valueOf(tableRequestId) }, null);
        TableRequest request = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                request = TableRequestDbContract.mapper(cursor);
            }
            cursor.close();
        }
        return request;
    }

    @Override
    public Restaurant getLocalRestaurant(long restaurantId) {
        ContentResolver resolver = getApplication().getContentResolver();
        // Same single-row pattern, keyed on the rest_id column of the restaurants table.
        Cursor cursor = resolver.query(Uri.parse("content://com.melroro.android.content_provider/restaurants"), null, "rest_id = ?", new String[] { String.valueOf(restaurantId) }, null);
        Restaurant restaurant = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                restaurant = RestaurantDbContract.mapper(cursor);
            }
            cursor.close();
        }
        return restaurant;
    }

    @Override
    public Observable<List<TableRequest>> loadLocalRequests() {
        // fromCallable runs the query on the subscribing thread at subscription time, not when
        // this method is called. Any exception inside, such as a NullPointerException from a null
        // session user, reaches subscribers through onError.
        return Observable.fromCallable(new Callable<List<TableRequest>>() {
            @Override
            public List<TableRequest> call() throws Exception {
                List<TableRequest> requestList = new ArrayList<>();

                SessionUser user = SessionManager.getSessionUser();
                // Matches requests where the session user is either the final waiter or the
                // waiter, so the user id fills both placeholders. Rows come back with the highest
                // table-request id first.
                Cursor cursor = getApplication().getContentResolver().query(
                    Uri.parse("content://com.melroro.android.content_provider/table_requests"),
                    null,
                    "col_final_waiter_id = ? OR col_waiter_id = ?",
                    new String[] { String.valueOf(user.userId), String.valueOf(user.userId) },
                    "col_tablerequest_id DESC"
                );

                if (cursor != null) {
                    // On an empty cursor, moveToFirst fails and isAfterLast is already true, so
                    // the loop body is skipped and an empty list is returned.
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        TableRequest request = TableRequestDbContract.mapper(cursor);
                        requestList.add(request);
                    }
                    cursor.close();
                }

                return requestList;
            }
        });
    }

    @Override
    public Gson getGson() {
        // A new Gson with every adapter registered is built on each call; the establishment and
        // restaurant deserializers receive the application context.
        Gson gson = new GsonBuilder()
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
