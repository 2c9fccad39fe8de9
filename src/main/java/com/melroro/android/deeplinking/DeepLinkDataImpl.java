/*
 * Implements the deep-link Data layer: each remote method obtains an API interface from
 * BaseData.getApi and returns that interface's Observable as is, so the caller decides how and
 * when it is consumed. writeTableRequest maps a TableRequest to ContentValues and inserts it
 * through the app's content provider. getGson is overridden to supply a Gson with custom
 * deserializers for table request lists, feeds, bulk responses and establishments.
 */
package com.melroro.android.deeplinking;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.TableRequestDbContract;
import com.melroro.library.api.base.ListJsonDeserializer;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.feeds.EstablishmentFeed;
import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;

import okhttp3.OkHttpClient;

import rx.Observable;

public class DeepLinkDataImpl extends DeepLinkContract.Data {

    public DeepLinkDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }


    @Override
    public Observable<TableRequest> fetchTableRequest(long tableReqId) {

        // The API object is looked up on each call rather than stored in a field.
        TableRequestApi api = getApi(TableRequestApi.class);
        return api.getRequest(tableReqId);
    }

    @Override
    public void writeTableRequest(TableRequest tableRequest) {

        // ContentResolver.insert runs synchronously on the calling thread, so the write happens on
        // whichever thread calls this method.
        ContentResolver contentResolver = getApplication().getContentResolver();
        // TableRequestDbContract.mapper turns the model into column values; which columns are
        // written depends entirely on that mapper.
        ContentValues values = TableRequestDbContract.mapper(tableRequest);

        contentResolver.insert(Uri.parse("content://com.melroro.android.content_provider/table_requests"), values);
    }

    @Override
    public Observable<Message> fetchMessage(long messageId) {

        MessagesApi api = getApi(MessagesApi.class);
        return api.getMessage(messageId);
    }

    @Override
    public Observable<TableRequest> acceptOffer(long tableRequestId, TableRequestData.Accept.Request acceptRequest) {

        TableRequestApi api = getApi(TableRequestApi.class);
        // Accept and decline both take the table request id plus a typed request body and return
        // an Observable of TableRequest.
        return api.acceptRequest(tableRequestId, acceptRequest);
    }

    @Override
    public Observable<TableRequest> declineOffer(long tableRequestId, TableRequestData.Decline.Request rejectRequest) {

        TableRequestApi api = getApi(TableRequestApi.class);
        return api.declineRequest(tableRequestId, rejectRequest);
    }

    @Override
    public Observable<String> waiterCheckin(UsersApi.Checkin.Request checkinData) {

        UsersApi userApi = getApi(UsersApi.class);
        return userApi.waiterCheckin(checkinData);
    }

    @Override
    public Gson getGson() {

        // A new Gson is built on every call. Each registration maps a response type to its
        // deserializer: RequestList is read as a list of TableRequest elements, and the
        // establishment bulk, list and single-restaurant deserializers are given the application
        // context.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(TableRequestApi.RequestList.class, new ListJsonDeserializer<>(TableRequest.class))
                .registerTypeAdapter(EstablishmentFeed.Response.class, new EstablishmentFeed.EstablishmentFeedDeserializer())
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .create();

        return gson;
    }

}
