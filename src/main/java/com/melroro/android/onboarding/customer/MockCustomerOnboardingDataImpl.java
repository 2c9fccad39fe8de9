/*
 * Implements the onboarding Data layer without any network or storage access. Each call returns a
 * fixed value through Observable.fromCallable, which produces the value when subscribed and emits
 * it on the subscribing thread, since no schedulers are applied. registerUser emits an empty
 * string, the phone calls emit "OK", and silentLogin emits a response built with ID 1. getGson
 * returns a default Gson instance.
 */
package com.melroro.android.onboarding.customer;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import rx.Observable;

public class MockCustomerOnboardingDataImpl extends CustomerOnboardingContract.Data {

    public MockCustomerOnboardingDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
        super(context, okHttpClient, baseUrl);
    }

    @Override
    public Observable<String> registerUser(UsersApi.UserRegistration.Request requestBody) {
        return Observable.fromCallable(() -> "");
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> silentLogin(UsersApi.EmailLogin.Request requestBody) {
        // The response is built with the ID 1, so code after silentLogin always sees the same user
        // ID from this class.
        return Observable.fromCallable(() -> new UsersApi.EmailLogin.Response(1L));
    }

    @Override
    public Observable<String> uploadProfileImage(RequestBody body) {
        return Observable.fromCallable(() -> "http://google.com");
    }

    @Override
    public Observable<String> requestPhoneValidation(UsersApi.PhoneVerification.Request request) {
        return Observable.fromCallable(() -> "OK");
    }

    @Override
    public Observable<String> validatePhone(UsersApi.PhoneVerification.Request request) {
        return Observable.fromCallable(() -> "OK");
    }

    @Override
    public void persistLogin(SessionUser responseBody) {

    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> updateUser(long id, UsersApi.Update.Request requestBody) {
        return null;
    }


    @Override
    public Gson getGson() {
        // A default Gson with none of the custom deserializers that the live implementation
        // registers.
        return new GsonBuilder().create();
    }
}
