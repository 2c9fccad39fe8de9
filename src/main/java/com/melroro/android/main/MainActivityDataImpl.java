/*
 * Implements the main screen's data layer. Network calls go through API interfaces obtained from
 * getApi, and their Observables are returned unchanged. Login and onboarding state are written
 * locally. The login row is stored through the app's content provider at the login URI:
 * persistLogin inserts it whole and writePaypalId later patches a single column. The onboarding
 * flag lives in the default SharedPreferences instead. getGson supplies a Gson with custom
 * deserializers for search, establishment, user, settings and flair-map responses.
 */
package com.melroro.android.main;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.android.db.contracts.LoginDbContract;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentDeserializer;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.search.SearchData;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import rx.Observable;

public class MainActivityDataImpl extends MainActivityContract.Data {

    /**
     * SharedPreferences key for the onboarding flag, shared by justOnboarded and setJustOnboarded
     * so they read and write the same entry.
     */
    private static final String PREFS_JUST_ONBOARDED = "prefs_just_onboarded";

    public MainActivityDataImpl(Context context, OkHttpClient okHttpClient, String url) {
        super(context, okHttpClient, url);
    }

    @Override
    public boolean justOnboarded() {
        // Reads the default SharedPreferences and returns false when the key has never been
        // written.
        return PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean(PREFS_JUST_ONBOARDED,false);
    }

    @Override
    public void setJustOnboarded(boolean value) {
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // a following justOnboarded call already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putBoolean(PREFS_JUST_ONBOARDED,value).apply();
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on each call, and the three establishment deserializers receive the
        // application context while the others take none.
        return new GsonBuilder()
                .registerTypeAdapter(SearchData.Messages.Response.class, new SearchData.Messages.SearchDeserializer())
                .registerTypeAdapter(SearchData.Restaurants.Response.class, new SearchData.Restaurants.RestaurantDeserializer())
                .registerTypeAdapter(EstablishmentBulk.Response.class, new EstablishmentBulk.EstablishmentBulkDeserializer(getApplication()))
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(EstablishmentList.Response.class, new EstablishmentList.EstablishmentListDeserializer(getApplication()))
                .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(getApplication()))
                .registerTypeAdapter(SettingsApi.Settings.class, new SettingsApi.Settings.SettingsDeserializer())
                .registerTypeAdapter(HashMap.class, new UsersApi.EmailLogin.FlairMapDeserializer())
                .create();
    }

    @Override
    public Observable<String> waiterCheckin(UsersApi.Checkin.Request request) {
        UsersApi usersApi = getApi(UsersApi.class);
        return usersApi.waiterCheckin(request);
    }

    @Override
    public void persistLogin(SessionUser sessionUser) {
        // Inserts the whole session user, converted to ContentValues by LoginDbContract.mapper,
        // into the login path of the app's content provider.
        getApplication().getContentResolver().insert(Uri.parse("content://com.melroro.android.content_provider/login"), LoginDbContract.mapper(sessionUser));
    }

    @Override
    public Observable<UsersApi.EmailLogin.Response> updateUser(long userId, UsersApi.Update.Request body) {
        UsersApi usersApi = getApi(UsersApi.class);
        return usersApi.updateUser(userId, body);
    }

    @Override
    public Observable<String> fetchPaypalProfile(PaymentsApi.PaypalVerification paypalVerification) {
        PaymentsApi paypalApi = getApi(PaymentsApi.class);
        return paypalApi.verifyPaypal(paypalVerification);
    }

    @Override
    public Observable<String> requestGuestIncentive(PaymentsApi.Payments.IncentiveRequest incentiveRequest) {
        PaymentsApi paymentsApi = getApi(PaymentsApi.class);
        return paymentsApi.requestGuestIncentive(incentiveRequest);
    }

    @Override
    public void writePaypalId(String id) {
        // Only the col_paypal_id column is set, and the null selection and selection arguments
        // leave it to the provider which login rows are updated.
        ContentResolver resolver = getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("col_paypal_id",id);

        resolver.update(Uri.parse("content://com.melroro.android.content_provider/login"),values,null,null);
    }

    @Override
    public Observable<PaymentsApi.GuestIncentiveInfo> fetchGuestIncentiveInfo() {
        PaymentsApi paymentsApi = getApi(PaymentsApi.class);
        return paymentsApi.requestGuestIncentiveInfo();
    }
}
