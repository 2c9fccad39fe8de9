/*
 * Wraps the tokens API for push-token registration: each call gets a TokensApi from the BaseData
 * parent through getApi and returns its Observable unsubscribed, so the caller chooses threading
 * and subscription.
 */
package com.melroro.android.gcm;

import android.content.Context;

import com.google.gson.Gson;
import com.melroro.android.base.BaseData;
import com.melroro.library.api.tokens.DeregisterPushToken;
import com.melroro.library.api.tokens.RegisterPushToken;
import com.melroro.library.api.tokens.TokensApi;

import okhttp3.OkHttpClient;

import rx.Observable;

public class GcmDataImpl extends BaseData {

  public GcmDataImpl(Context context, OkHttpClient client, String baseUrl) {
    super(context, client, baseUrl);
  }

  public Observable<String> registerToken(RegisterPushToken.Request request) {
    TokensApi api = getApi(TokensApi.class);
    return api.registerPushToken(request);
  }

  public Observable<String> deregisterToken(DeregisterPushToken.Request request) {
    TokensApi api = getApi(TokensApi.class);
    return api.deregisterPushToken(request);
  }

  @Override
  public Gson getGson() {
    // A new default Gson is built on every call, with no custom adapters or naming policy.
    return new Gson();
  }
}
