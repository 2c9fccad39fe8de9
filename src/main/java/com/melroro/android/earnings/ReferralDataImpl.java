/*
 * Loads referral pages through the StatsApi service obtained from the base class. It passes start
 * and limit straight through to that service. Every getGson call builds a new Gson that has
 * Referral.Deserializer registered for List.class.
 */
package com.melroro.android.earnings;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.stats.StatsApi;
import com.melroro.library.models.Referral;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ReferralDataImpl extends ReferralContract.Data {

  public ReferralDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
    super(context, okHttpClient, baseUrl);
  }

  @Override
  public Observable<List<Referral>> pageReferrals(long start, int limit) {
    final StatsApi api = getApi(StatsApi.class);
    return api.pageReferrals(start, limit);
  }

  @Override
  public Gson getGson() {
    return new GsonBuilder().registerTypeAdapter(List.class, new Referral.Deserializer())
        .create();
  }

}
