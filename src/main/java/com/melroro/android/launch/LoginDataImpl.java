/*
 * Implements the login data layer with API interfaces obtained through getApi and with the app's
 * content provider. Email login, Facebook login and image upload run their requests on the io
 * scheduler and deliver results on the Android main thread. The Facebook existence check and the
 * user update return the API observable unchanged. resetApplication wipes the stored login and
 * cached tables, the default shared preferences and the cookie store, and persistLogin writes a
 * new login row through the same provider.
 */
package com.melroro.android.launch;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.db.contracts.LoginDbContract;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.images.ImagesApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginDataImpl extends LoginContract.Data {

    public LoginDataImpl(Context app, OkHttpClient okHttpClient, String baseUrl) {
        super(app, okHttpClient, baseUrl);
    }

    /**
     * Builds a fresh Gson on each call; the registered adapters replace default parsing for
     * establishment list responses, Restaurant objects and every HashMap, so any map field in a
     * parsed response goes through the email-login map deserializer.
     */
    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(HashMap.class, new UsersApi.EmailLogin.FlairMapDeserializer())
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .create();
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> loginEmail(UsersApi.EmailLogin.Request request) {
        UsersApi api = getApi(UsersApi.class);

        // subscribeOn puts the request on the io scheduler wherever it sits in the chain, while
        // observeOn moves emissions to the main thread so subscribers can touch views directly.
        return api.loginWithEmail(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> uploadProfileImage(RequestBody request) {
        ImagesApi api = getApi(ImagesApi.class);

        return api.uploadImage(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UsersApi.FacebookLogin.Response> loginFacebook(UsersApi.FacebookLogin.Request request) {
        UsersApi api = getApi(UsersApi.class);

        return api.loginWithFacebook(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> checkFacebookUserExists(String facebookAccessToken) {
        UsersApi api = getApi(UsersApi.class);

        // No schedulers are applied here, so the threads used come from the API observable itself
        // or from the caller's own operators.
        return api.checkFacebookUserExists(facebookAccessToken);
    }

    @Override
    public void resetApplication() {
        ContentResolver cr = getApplication().getContentResolver();
        // Each delete passes a null selection, which asks the provider to remove all rows of that
        // table rather than a filtered subset.
        cr.delete(Uri.parse("content://com.melroro.android.content_provider/login"), null, null);
        cr.delete(Uri.parse("content://com.melroro.android.content_provider/restaurants"), null, null);
        cr.delete(Uri.parse("content://com.melroro.android.content_provider/users"), null, null);
        cr.delete(Uri.parse("content://com.melroro.android.content_provider/notifications"), null, null);
        cr.delete(Uri.parse("content://com.melroro.android.content_provider/reviews"), null, null);
        cr.delete(Uri.parse("content://com.melroro.android.content_provider/table_requests"), null, null);

        // apply writes the cleared preferences asynchronously, so this method returns before the
        // change reaches disk.
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().clear().apply();
        // Cookies are cleared as well, so later requests carry none of the old session's cookies.
        MelroRoApplication.appModule.provideCookieManager().getCookieStore().removeAll();
    }

    @Override
    public void persistLogin(SessionUser sessionUser) {
        // The row values come from LoginDbContract.mapper, and the insert targets the same login
        // table that resetApplication empties.
        getApplication().getContentResolver().insert(Uri.parse("content://com.melroro.android.content_provider/login"), LoginDbContract.mapper(sessionUser));
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> updateUser(long userId, UsersApi.Update.Request request) {
        UsersApi api = getApi(UsersApi.class);

        return api.updateUser(userId, request);
    }
}
