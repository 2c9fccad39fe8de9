/*
 * Backs the schedule screen's data layer with calls to the server. Each method gets a UsersApi
 * from BaseData.getApi and returns that call's Observable for the presenter to subscribe to and
 * schedule.
 */
package com.melroro.android.availability;

import android.content.Context;

import com.google.gson.Gson;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Waiter;

import okhttp3.OkHttpClient;

import rx.Observable;

public class AvailabilityDataImpl extends AvailabilityContract.Data {

    public AvailabilityDataImpl(Context context, OkHttpClient client, String baseUrl) {
        super(context, client, baseUrl);
    }

    @Override
    public Observable<String> setAvailability(UsersApi.AvailabilityApi.Set.Request request) {
        UsersApi api = getApi(UsersApi.class);
        return api.setAvailability(request);
    }

    @Override
    public Observable<String> removeAvailability(Waiter.Availability availability) {
        UsersApi api = getApi(UsersApi.class);
        return api.removeAvailability(availability);
    }

    @Override
    public Gson getGson() {
        // A new Gson with default settings on each call; nothing is shared between calls.
        return new Gson();
    }
}
