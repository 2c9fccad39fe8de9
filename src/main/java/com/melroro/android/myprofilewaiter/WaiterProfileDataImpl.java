/*
 * Implements the profile Data role. It asks the base class for UsersApi and ImagesApi instances
 * and writes the session user into the app's content provider. The update and upload methods
 * return the API observables as they are, so scheduling is left to the caller.
 */
package com.melroro.android.myprofilewaiter;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.LoginDbContract;
import com.melroro.library.api.images.ImagesApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class WaiterProfileDataImpl extends WaiterProfileContract.Data {

    public WaiterProfileDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> updateUser(long userId, UsersApi.Update.Request updateRequest) {

        UsersApi api = getApi(UsersApi.class);
        return api.updateUser(userId, updateRequest);
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on each call, and HashMap fields are decoded through
        // FlairMapDeserializer.
        return new GsonBuilder()
                .registerTypeAdapter(HashMap.class, new UsersApi.EmailLogin.FlairMapDeserializer())
                .create();
    }

    @Override
    public void persistLogin(SessionUser sessionUser) {
        // The insert runs on the calling thread; in onSaveChanges that is the main thread.
        getApplication()
                .getContentResolver()
                .insert(
                    Uri.parse("content://com.melroro.android.content_provider/login"),
                    LoginDbContract.mapper(sessionUser)
                );
    }

    @Override
    public Observable<String> uploadProfileImage(RequestBody requestBody) {

        ImagesApi api = getApi(ImagesApi.class);
        return api.uploadImage(requestBody);
    }
}
