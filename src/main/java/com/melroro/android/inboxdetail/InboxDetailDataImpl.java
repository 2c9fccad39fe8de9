package com.melroro.android.inboxdetail;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.android.db.contracts.TableRequestDbContract;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;

import okhttp3.OkHttpClient;

import rx.Observable;

/**
 * Calls TableRequestApi for one request and keeps the local store in step.
 */
public class InboxDetailDataImpl extends InboxDetailContract.Data {

    public InboxDetailDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<TableRequest> fetchTableRequest(long tableRequestId) {
        return getApi(TableRequestApi.class).getRequest(tableRequestId);
    }

    @Override
    public Observable<TableRequest> takeRequest(long tableRequestId, TableRequestData.Take.Request request) {
        return getApi(TableRequestApi.class).takeRequest(tableRequestId, request);
    }

    @Override
    public Observable<TableRequest> acceptOffer(long tableRequestId, TableRequestData.Accept.Request request) {
        return getApi(TableRequestApi.class).acceptRequest(tableRequestId, request);
    }

    @Override
    public Observable<TableRequest> declineOffer(long tableRequestId, TableRequestData.Decline.Request request) {
        return getApi(TableRequestApi.class).declineRequest(tableRequestId, request);
    }

    @Override
    public Observable<TableRequest> cancelRequest(long tableRequestId) {
        return getApi(TableRequestApi.class).cancelRequest(tableRequestId);
    }

    @Override
    public void persistTableRequest(TableRequest tableRequest) {
        // col_tablerequest_id is unique, so the provider's insert replaces the stored row.
        getApplication().getContentResolver().insert(Uri.parse("content://com.melroro.android.content_provider/table_requests"),
                TableRequestDbContract.mapper(tableRequest));
    }

    @Override
    public User getLocalUser(long userId) {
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
    public Restaurant getLocalRestaurant(long restaurantId) {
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
    public Gson getGson() {
        return new Gson();
    }
}
