/*
 * Loads tips over HTTP: pageTips gets a StatsApi from the base class's getApi and returns that
 * API's pageTips Observable unchanged. getGson builds a new Gson on each call, with
 * Tip.Deserializer registered for the List type.
 */
package com.melroro.android.earnings;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.stats.StatsApi;
import com.melroro.library.models.Tip;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class TipDataImpl extends TipContract.Data {
    public TipDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(List.class,
                        new Tip.Deserializer())
                .create();
    }

    @Override
    public Observable<List<Tip>> pageTips(long lastIndex, int pageSize) {
        StatsApi api = getApi(StatsApi.class);
        return api.pageTips(lastIndex, pageSize);
    }
}
