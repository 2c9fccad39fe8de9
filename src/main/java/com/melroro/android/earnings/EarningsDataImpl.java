/*
 * Backs the earnings data contract. PayPal verification, payout requests and user stats come from
 * API interfaces obtained through getApi. The PayPal id from verification is written to the login
 * content provider. A custom Gson parses Stats responses.
 */
package com.melroro.android.earnings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.stats.StatsApi;
import com.melroro.library.models.Stats;

import okhttp3.OkHttpClient;

import rx.Observable;

public class EarningsDataImpl extends EarningsContract.Data {

    public EarningsDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<String> fetchPaypalProfile(PaymentsApi.PaypalVerification request) {
        // A fresh API instance is requested on each call; the emitted string is what the presenter
        // later stores as the PayPal id.
        PaymentsApi api = getApi(PaymentsApi.class);
        return api.verifyPaypal(request);
    }

    @Override
    public Observable<String> requestPayment(PaymentsApi.Payments.Request request) {
        PaymentsApi api = getApi(PaymentsApi.class);
        return api.requestPayment(request);
    }

    @Override
    public void writePaypalId(String paypalId) {
        // The update passes no selection or selection args, so the content provider decides which
        // login rows change; it runs on the calling thread, which is the main thread when called
        // from the presenter.
        ContentResolver resolver = getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("col_paypal_id", paypalId);
        resolver.update(Uri.parse("content://com.melroro.android.content_provider/login"), values, null ,null);
    }

    @Override
    public Observable<Stats> fetchUserStats() {
        StatsApi api = getApi(StatsApi.class);
        return api.fetchUserStats();
    }

    /**
     * Builds a new Gson on every call, so Stats payloads are parsed by Stats.Deserializer.
     */
    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Stats.class, new Stats.Deserializer())
                .create();
    }
}
