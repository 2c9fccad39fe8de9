/*
 * Handles a location-provider change broadcast: when GPS is off, it clears every id in the
 * geofence-id preferences file written by the boot receiver. The network provider's state is only
 * logged.
 */
package com.melroro.android.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;

import timber.log.Timber;

public class GeofenceProvidersChangedBroadcastReceiver extends BroadcastReceiver {


  @Override
  public void onReceive(Context context, Intent intent) {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      Timber.v("GPS Provider is enabled");
    } else {
      // This name must match PREF_GEOFENCE_NAME in GeofenceBootBroadcastReceiver, which is private
      // there and so is repeated here as a literal.
      SharedPreferences geofenceSetting = context.getSharedPreferences("com.melroro.android.prefs.GEOFENCE_IDS", Context.MODE_PRIVATE);
      geofenceSetting.edit().clear().apply();
      Timber.v("GPS Provider is NOT enabled");
    }
    if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
      Timber.v("Network Provider is enabled");
    } else {
      Timber.v("Network Provider is NOT enabled");
    }
  }
}
