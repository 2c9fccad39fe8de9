/*
 * Implements the post detail data layer by forwarding message rating to the messages API and
 * follow changes to the users API. Each call fetches its API interface from the base class. The
 * Gson it supplies registers custom deserializers for search, establishment, user-bulk and
 * restaurant types, several of which are given the application object.
 */
package com.melroro.android.postdetail;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;

import okhttp3.OkHttpClient;

import rx.Observable;

public class PostDetailDataImpl extends PostDetailContract.Data {

    public PostDetailDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<String> rateMessage(long msgId, MessagesApi.Liking.Request body) {
        // Returns the API observable unchanged; threading, lifecycle binding and error handling
        // are left to the caller.
        MessagesApi messagesApi = getApi(MessagesApi.class);
        return messagesApi.rateMessage(msgId, body);
    }

    @Override
    public Observable<String> followWaiter(UsersApi.Follow.Waiter.Request body) {
        UsersApi usersApi = getApi(UsersApi.class);
        return usersApi.followWaiter(body);
    }

    @Override
    public Observable<String> unfollowWaiter(long waiterId) {
        UsersApi usersApi = getApi(UsersApi.class);
        return usersApi.unfollowWaiter(waiterId);
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on every call. Each registerTypeAdapter ties one response or model
        // class to its own deserializer, so a Restaurant is parsed by EstablishmentDeserializer
        // rather than by field reflection.
        return new GsonBuilder()
                .registerTypeAdapter(SearchData.Messages.Response.class, new SearchData.Messages.SearchDeserializer())
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .create();
    }

}
