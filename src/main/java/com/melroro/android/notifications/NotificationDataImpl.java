/*
 * Supplies the NotificationContract.Data operations. The two fetch methods build an API through
 * getApi and return its Observable for the caller to subscribe to. persistTableRequest maps a
 * request to ContentValues and inserts it through the content resolver, blocking the calling
 * thread. getGson registers deserializers for establishment, user and restaurant JSON.
 */
package com.melroro.android.notifications;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.TableRequestDbContract;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;

import okhttp3.OkHttpClient;
import rx.Observable;

/**
 * Reaches the table-request and message endpoints through getApi and stores table requests in the
 * app's content provider.
 */
public class NotificationDataImpl extends NotificationContract.Data {

    public NotificationDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<TableRequest> fetchTableRequest(long tableReqId) {

        // The service interface is built fresh by getApi on every call.
        TableRequestApi api = getApi(TableRequestApi.class);
        return api.getRequest(tableReqId);
    }

    @Override
    public void persistTableRequest(TableRequest tableRequest) {

        ContentResolver contentResolver = getApplication().getContentResolver();
        // TableRequestDbContract.mapper turns the model into the column values for the
        // table_requests table.
        ContentValues values = TableRequestDbContract.mapper(tableRequest);
        // Runs synchronously on the caller's thread. NotificationActionReceiver calls it from the
        // io scheduler.
        contentResolver.insert(Uri.parse("content://com.melroro.android.content_provider/table_requests"), values);
    }

    @Override
    public Observable<Message> fetchMessage(long messageId) {

        // Like fetchTableRequest, this returns the Observable unsubscribed.
        MessagesApi api = getApi(MessagesApi.class);
        return api.getMessage(messageId);
    }

    @Override
    public Gson getGson() {

        // Builds a new Gson on every call. Both establishment deserializers receive the
        // application context.
        return new GsonBuilder()
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .create();
    }
}
