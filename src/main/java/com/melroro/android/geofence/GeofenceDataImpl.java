/*
 * Exposes the users API's check-in calls as unsubscribed Observables of the string reply, getting
 * a UsersApi from BaseData on each call; the reminder and notify calls pass an empty string, and
 * waiterCheckin forwards the caller's request.
 */
package com.melroro.android.geofence;

import android.content.Context;

import com.google.gson.Gson;
import com.melroro.android.base.BaseData;
import com.melroro.library.api.user.UsersApi;

import okhttp3.OkHttpClient;

import rx.Observable;

public class GeofenceDataImpl extends BaseData {

  public GeofenceDataImpl(Context context, OkHttpClient client, String baseUrl) {
    super(context, client, baseUrl);
  }

  public Observable<String> requestCheckinReminder() {
    return getApi(UsersApi.class).requestCheckinReminder("");
  }

  public Observable<String> waiterCheckin(UsersApi.Checkin.Request request) {
    UsersApi api = getApi(UsersApi.class);
    return api.waiterCheckin(request);
  }

  public Observable<String> waiterCheckinNotify() {
    return getApi(UsersApi.class).waiterCheckinNotify("");
  }

  @Override
  public Gson getGson() {
    return new Gson();
  }
}
