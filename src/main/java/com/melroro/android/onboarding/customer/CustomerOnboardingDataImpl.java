/*
 * Implements the onboarding Data layer against the live backend. Each call gets a service
 * interface from BaseData through getApi, calls one endpoint and returns the Observable. Every
 * call except updateUser subscribes on the IO scheduler and delivers on the Android main thread.
 * persistLogin writes the session through a content provider instead, and getGson supplies a Gson
 * configured with the library's custom deserializers.
 */
package com.melroro.android.onboarding.customer;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.LoginDbContract;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.feeds.FavoritesFeed;
import com.melroro.library.api.images.ImagesApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Waiter;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerOnboardingDataImpl extends CustomerOnboardingContract.Data {


    public CustomerOnboardingDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
        super(context, okHttpClient, baseUrl);
    }

    @Override
    public Observable<String> registerUser(UsersApi.UserRegistration.Request requestBody) {
        UsersApi usersApi = getApi(UsersApi.class);
        // subscribeOn keeps the network request off the main thread, and observeOn moves the
        // result back to it so the presenter can update views directly.
        return usersApi.registerUser(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> silentLogin(UsersApi.EmailLogin.Request requestBody) {
        UsersApi usersApi = getApi(UsersApi.class);
        return usersApi.loginWithEmail(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> uploadProfileImage(RequestBody body) {
        ImagesApi api = getApi(ImagesApi.class);
        // The operator order is reversed here, but subscribeOn affects the source wherever it sits
        // in the chain, so the threading matches the other calls: the request runs on IO and
        // results arrive on the main thread.
        return api.uploadImage(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> requestPhoneValidation(UsersApi.PhoneVerification.Request request) {
        UsersApi usersApi = getApi(UsersApi.class);
        return usersApi.phoneVerification(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> validatePhone(UsersApi.PhoneVerification.Request request) {
        UsersApi usersApi = getApi(UsersApi.class);
        // Calls the same phoneVerification endpoint as requestPhoneValidation, so the request
        // object the caller builds is the only thing that separates asking for an SMS from
        // checking a code.
        return usersApi.phoneVerification(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public void persistLogin(SessionUser responseBody) {
        // LoginDbContract.mapper turns the SessionUser into ContentValues for the provider's login
        // URI. The insert runs synchronously on the calling thread.
        getApplication().getContentResolver().insert(Uri.parse("content://com.melroro.android.content_provider/login"), LoginDbContract.mapper(responseBody));
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request requestBody) {
        UsersApi api = getApi(UsersApi.class);
        // No schedulers are applied, so the request runs on whichever thread subscribes, and the
        // caller has to add subscribeOn/observeOn itself.
        return api.updateUser(id, requestBody);
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on each call. Its custom deserializers cover search results,
        // establishment lists and bulks, user bulks, favorites, Waiter and Restaurant. The
        // establishment deserializers are handed the application context.
        return new GsonBuilder().registerTypeAdapter(SearchData.Restaurants.Response.class, new SearchData.Restaurants.RestaurantDeserializer())
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(FavoritesFeed.Get.Response.class, new FavoritesFeed.Get.FavoriteDeserializer())
                .registerTypeAdapter(Waiter.class, new UsersApi.UserBulk.WaiterDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication())).create();
    }
}
