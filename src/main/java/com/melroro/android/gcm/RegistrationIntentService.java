/*
 * Sends or withdraws this device's push token on the backend, chosen by the action of each intent
 * handled on the IntentService worker thread. Registration reads the current Firebase token and
 * sends it only while the gcm_token_sent preference is false, and a server answer sets it true.
 * Deregistration starts an asynchronous request and clears the flag at once, so the next register
 * action sends again. onCreate injects the data object, which the framework runs before any intent
 * is handled.
 */
package com.melroro.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.di.GcmModule;
import com.melroro.android.di.components.DaggerGcmComponent;
import com.melroro.library.api.tokens.DeregisterPushToken;
import com.melroro.library.api.tokens.RegisterPushToken;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RegistrationIntentService extends IntentService {

  private static final String TAG = "RegIntentService";
  private static final String SENT_TOKEN_TO_SERVER = "gcm_token_sent";
  private static final String[] TOPICS = { "global" };

  public static final String ACTION_GCM_REGISTER = "com.melroro.androidgcm.action.ACTION_GCM_REGISTER";
  public static final String ACTION_GCM_DEREGISTER = "com.melroro.androidgcm.action.ACTION_GCM_DEREGISTER";

  @Inject GcmDataImpl data;

  public RegistrationIntentService() {
    super(TAG);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Builds a component for each service instance from the application's static module; the
    // generated members injector then assigns data.
    DaggerGcmComponent.builder()
        .applicationModule(MelroRoApplication.appModule)
        .gcmModule(new GcmModule())
        .build()
        .inject(this);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    String action = intent.getAction();

    if (action == null)
      return;

    if (action.equals(ACTION_GCM_REGISTER)) {
      try {
        String token = FirebaseInstanceId.getInstance().getToken();
        // With no token yet, return without touching the flag so a later register intent can
        // retry.
        if (token == null) {
          return;
        }
        Timber.i("GCM Registration Token received");

        // The flag defaults to false, so a first run sends. Once it is true, register actions send
        // nothing, because the token itself is never compared.
        boolean sentToken = sharedPreferences.getBoolean(SENT_TOKEN_TO_SERVER, false);
        if (!sentToken) {
          sendRegistrationToServer(token);
        }

      } catch (Exception e) {
        Log.d(TAG, "Failed to complete token refresh", e);
        // Any exception while getting the token resets the flag so the next register action tries
        // again.
        sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, false).apply();
      }
    } else if (action.equals(ACTION_GCM_DEREGISTER)) {
      removeRegistrationFromServer();
      // The flag is cleared without waiting for the deregister request, whose outcome is only
      // logged.
      sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, false).apply();
    }
  }

  private void sendRegistrationToServer(String token) {
    String deviceId = getDeviceId(getApplication());

    RegisterPushToken.Request request = new RegisterPushToken.Request();
    request.deviceId = deviceId;
    request.pushToken = token;
    request.app = "consumer";

    // Runs on the IntentService worker thread and waits for the answer. The sent flag is set only
    // when the server answers; errors are only logged and leave it unset.
    data.registerToken(request)
        .doOnNext(html -> PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putBoolean(SENT_TOKEN_TO_SERVER, true).apply())
        .onErrorReturn(error -> {
          Timber.e(error, error.getMessage());
          return null;
        })
        .toBlocking().lastOrDefault(null);
  }

  private void removeRegistrationFromServer() {
    String deviceId = getDeviceId(getApplication());

    DeregisterPushToken.Request request = new DeregisterPushToken.Request();
    request.deviceId = deviceId;

    // Not blocking: the request runs on the io scheduler while onHandleIntent returns, and an
    // error becomes an ignored null item.
    data.deregisterToken(request)
        .subscribeOn(Schedulers.io())
        .doOnNext(html -> {})
        .onErrorReturn(error -> {
          Timber.e(error, error.getMessage());
          return null;
        })
        .subscribe();
  }

  /**
   * A null context yields an empty string, which the server then receives as the device id.
   */
  public static String getDeviceId(Context appContext) {
    return
        appContext == null ?
            ""
            : "android-" + Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
}
