/*
 * Data layer for the stats screen: it builds a UsersApi through the base class and returns its
 * session check as the waiter profile stream. A custom Gson registers deserializers for the
 * bulk-user and flair-map shapes that response parsing needs.
 */
package com.melroro.android.waiterstats;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.user.UsersApi;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import rx.Observable;

public class StatsDataImpl extends StatsContract.Data {


  OkHttpClient client;

  public StatsDataImpl(Context context, OkHttpClient client, String appName) {
    super(context, client, appName);
    this.client = client;
  }

  @Override
  public Observable<UsersApi.EmailLogin.Response> fetchWaiterProfile() {

    UsersApi api = getApi(UsersApi.class);
    // The session check endpoint is used as the profile source; its response carries rating,
    // followers, requests, tips, payouts and flairs.
    return api.checkSession();
  }

  @Override
  public Gson getGson() {

    // Any HashMap-typed field, such as the flair counts, is parsed by the flair-map deserializer
    // rather than Gson's default map handling.
    return new GsonBuilder().registerTypeAdapter(UsersApi.UserBulk.Response.class,
        new UsersApi.UserBulk.UserBulkDeserializer()).registerTypeAdapter(HashMap.class,
        new UsersApi.EmailLogin.FlairMapDeserializer()).create();
  }
}
