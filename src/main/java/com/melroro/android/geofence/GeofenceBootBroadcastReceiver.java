/*
 * On device boot, registers a geofence again around the first restaurant of a signed-in staff user
 * through Play services location. onReceive takes the app's shared GoogleApiClient. If it is
 * connected, registration runs at once; otherwise the context and intent wait in fields until
 * onConnected runs the same registration and then drops them. Registration stores the geofence in
 * GeofenceHelper's static map, submits a request whose pending intent targets
 * GeofenceTransitionIntentService, and marks the request id in a private preferences file that the
 * providers-changed receiver clears when GPS is off.
 */
package com.melroro.android.geofence;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.melroro.android.MelroRoApplication;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.PermissionUtils;
import com.melroro.library.util.RestaurantUtil;

import java.util.List;

import timber.log.Timber;

public class GeofenceBootBroadcastReceiver extends BroadcastReceiver implements
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    ResultCallback<Status> {

  private static final String PREF_GEOFENCE_NAME = "com.melroro.android.prefs.GEOFENCE_IDS";
  private static final String PREF_REGISTERED_GEOFENCE_ID = "pref_geofence_id";
  private PendingIntent mGeofencePendingIntent;

  GoogleApiClient mGoogleApiClient;
  /**
   * Held only between connect() and a connection callback; both onConnected and onConnectionFailed
   * set them to null.
   */
  Context context;
  Intent intent;

  public GeofenceBootBroadcastReceiver() {
    super();
  }
  @Override
  public void onReceive(Context context, Intent intent) {
    Timber.i("Broadcast received");
    mGoogleApiClient = ((MelroRoApplication) context.getApplicationContext()).component().getGoogleApiClient();
    // A null client means nothing is registered for this broadcast.
    if (mGoogleApiClient != null) {
      if (mGoogleApiClient.isConnected())
        registerGeofence(context, intent);
      else {
        this.context = context;
        this.intent = intent;
        // Listeners are attached before connect() so the connected event is not missed, and are
        // detached again in either callback.
        mGoogleApiClient.registerConnectionCallbacks(this);
        mGoogleApiClient.registerConnectionFailedListener(this);
        mGoogleApiClient.connect();
      }
    }
  }

  protected void registerGeofence(Context context, Intent intent) {
    // Only ACTION_BOOT_COMPLETED does any work; a null intent or any other action is ignored.
    if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
      Timber.i("%s broadcast received", Intent.ACTION_BOOT_COMPLETED);

      LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      // GPS must be enabled and the session initialized; otherwise nothing is registered.
      if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && SessionManager.isInitialized()) {
        SessionUser sessionUser = SessionManager.getSessionUser();

        if (sessionUser != null && sessionUser.userType.equals("staff")) {
          Timber.i("TW Session exists");
          if (RestaurantUtil.isInitialized()) {
            Timber.i("TW Waiter Restaurant initialized");
            List<Restaurant> restaurants = RestaurantUtil.getInstance();
            // Only the first restaurant gets a geofence, and an empty list registers none.
            Restaurant restaurant = restaurants.isEmpty() ? null : restaurants.get(0);
            if (restaurant != null) {
              GeofenceHelper.GeofenceEntry entry = new GeofenceHelper.GeofenceEntry();

              entry.key = String.valueOf(restaurant.id);
              entry.latitude = restaurant.latitude;
              entry.longitude = restaurant.longitude;

              // The entry joins GeofenceHelper's static map under the restaurant id, and the
              // request built next holds every geofence in that map, not only this one.
              GeofenceHelper.addGeofence(entry);

              GeofencingRequest geofencingRequest = GeofenceHelper.getGeofencingRequest(true);
              addGeofence(context, mGoogleApiClient, geofencingRequest);
            }
          }
        }
      }
    }
  }

  public void addGeofence(Context context, GoogleApiClient mGoogleApiClient, GeofencingRequest geofencingRequest) {
    Timber.d("Geofence Adding: %s", geofencingRequest.toString());

    if (!PermissionUtils.Location.checkPermissionGranted(context)) {
      Timber.d("Geofence Location Permission not granted");
      return;
    }

    SharedPreferences geofenceSetting = context.getSharedPreferences(PREF_GEOFENCE_NAME, Context.MODE_PRIVATE);

    // Only the request id of the first geofence in the request's list is marked in preferences.
    String id = geofencingRequest.getGeofences().get(0).getRequestId();

    LocationServices.GeofencingApi.addGeofences(
        mGoogleApiClient,
        geofencingRequest,
        getGeofencePendingIntent(context)
    ).setResultCallback(status -> {
      onResult(status);
      if (!status.isSuccess()) geofenceSetting.edit().remove(id).apply();
    });

    // The id is marked true once the add call is issued and removed again if the add fails.
    geofenceSetting.edit().putBoolean(id, true).apply();
  }

  private PendingIntent getGeofencePendingIntent(Context context) {
    // Cached per receiver instance. Request code 0 with FLAG_UPDATE_CURRENT makes the system
    // return the matching service PendingIntent with its extras updated.
    if (mGeofencePendingIntent != null) {
      Timber.d("Geofence Pending intent reused.");
    } else {
      Intent intent = new Intent(context, GeofenceTransitionIntentService.class);
      mGeofencePendingIntent =
          PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

      Timber.d("Geofence Pending intent created: %s", intent.toString());
    }
    return mGeofencePendingIntent;
  }

  @Override
  public void onResult(Status status) {
    // Only logs the outcome; an exception raised while reading or formatting the status is caught
    // and logged.
    try {
      if (status.isSuccess()) {
        Timber.d("Geofence Added Succesfully " + status.isSuccess());
      } else {
        int errorCode = status.getStatusCode();
        Timber.d("Geofence Error: %d %s", errorCode , GeofenceStatusCodes.getStatusCodeString(errorCode));
      }
    } catch (Exception e) {
      Timber.e(e, e.getMessage());
    }
  }

  @Override
  public void onConnected(Bundle bundle) {
    // Listeners are detached first, so a later reconnect of the shared client does not call back
    // into this receiver.
    mGoogleApiClient.unregisterConnectionCallbacks(this);
    mGoogleApiClient.unregisterConnectionFailedListener(this);
    registerGeofence(context, intent);
    context = null;
    intent = null;
  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    // On failure nothing is registered; the listeners are detached and the held context and intent
    // are released.
    mGoogleApiClient.unregisterConnectionCallbacks(this);
    mGoogleApiClient.unregisterConnectionFailedListener(this);
    context = null;
    intent = null;
  }
}
