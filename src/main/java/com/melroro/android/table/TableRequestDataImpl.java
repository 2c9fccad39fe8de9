/*
 * Backs the table-request data contract with API interfaces obtained from getApi. It also supplies
 * a Gson with custom deserializers for user-bulk responses and restaurants.
 */
package com.melroro.android.table;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TableRequestDataImpl extends TableRequestContract.Data {

    public TableRequestDataImpl(Context context, OkHttpClient okHttpClient, String baseUrl) {
        super(context, okHttpClient, baseUrl);
    }

    @Override
    public Observable<TableRequest> createTableRequest(TableRequestData.Create.Request request) {
        TableRequestApi api = getApi(TableRequestApi.class);
        // Only creation sets its threads here: work subscribes on the io scheduler and results
        // arrive on the Android main thread. fetchRestaurant and cancelRequest return their
        // observables as the API gives them, so their callers must pick schedulers themselves.
        return api.createRequest(request).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Restaurant> fetchRestaurant(long id, int staff) {
        EstablishmentsApi api = getApi(EstablishmentsApi.class);
        return api.fetchRestaurant(id, staff);
    }

    @Override
    public Observable<TableRequest> cancelRequest(long id) {
        TableRequestApi api = getApi(TableRequestApi.class);
        return api.cancelRequest(id);
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on each call. The two registered adapters take over parsing for
        // UserBulk responses and Restaurant in place of default field mapping. Other types use
        // Gson's defaults.
        return new GsonBuilder()
                .registerTypeAdapter(UsersApi.UserBulk.Response.class, new UsersApi.UserBulk.UserBulkDeserializer())
                .registerTypeAdapter(Restaurant.class, new Restaurant.Deserializer())
                .create();
    }
}
