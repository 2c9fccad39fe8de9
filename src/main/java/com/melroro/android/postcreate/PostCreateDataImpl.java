/*
 * Sends a new post through the messages API, wrapping the message text and restaurant id as
 * plain-text request parts alongside the image part.
 */
package com.melroro.android.postcreate;

import android.content.Context;

import com.google.gson.Gson;
import com.melroro.library.api.messages.MessagesApi;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class PostCreateDataImpl extends PostCreateContract.Data {

    public PostCreateDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<MessagesApi.Create.Response> createPost(RequestBody imageBody,
                                                              String msg, long restaurantId) {
        MessagesApi api = getApi(MessagesApi.class);
        // Each field travels as a text/plain part; the restaurant id is sent as its decimal
        // string, e.g. 42 becomes "42".
        RequestBody message = RequestBody.create(MediaType.parse("text/plain"), msg);
        RequestBody rId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(restaurantId));
        return api.createPost(imageBody, message, rId);
    }

    /**
     * Supplies a default Gson with no custom type adapters.
     */
    @Override
    public Gson getGson() {
        return new Gson();
    }

}
