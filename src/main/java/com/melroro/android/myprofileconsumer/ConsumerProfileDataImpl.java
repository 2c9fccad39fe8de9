/*
 * Implements the profile data layer. It builds API clients through BaseData for the user update
 * and image upload calls, and it inserts the session user into the login content provider.
 */
package com.melroro.android.myprofileconsumer;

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

public class ConsumerProfileDataImpl extends ConsumerProfileContract.Data
{
    public ConsumerProfileDataImpl(Context context, OkHttpClient client, String baseUrl)
    {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request body)
    {
        UsersApi api = getApi(UsersApi.class);
        return api.updateUser(id, body);
    }

    @Override
    public void persistLogin(SessionUser user)
    {
        // Each call inserts a row built by LoginDbContract.mapper, and whether an existing row is
        // replaced depends on the provider behind this URI.
        getApplication().getContentResolver()
                .insert(Uri.parse("content://com.melroro.android.content_provider/login"), LoginDbContract.mapper(user));
    }

    @Override
    public Observable<String> uploadProfileImage(RequestBody body)
    {
        ImagesApi imagesApi = getApi(ImagesApi.class);
        // The observable emits the uploaded image's URL, which the presenter stores as
        // profileImageUrl.
        return imagesApi.uploadImage(body);
    }

    @Override
    public Gson getGson()
    {
        // Each call builds a new Gson, with FlairMapDeserializer registered for HashMap targets.
        return new GsonBuilder()
                .registerTypeAdapter(HashMap.class, new UsersApi.EmailLogin.FlairMapDeserializer())
                .create();
    }
}
