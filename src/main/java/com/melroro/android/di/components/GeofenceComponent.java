/*
 * Injects GeofenceTransitionIntentService and exposes its data as the concrete GeofenceDataImpl
 * class, not a contract interface.
 */
package com.melroro.android.di.components;

import com.melroro.android.geofence.GeofenceDataImpl;
import com.melroro.android.geofence.GeofenceTransitionIntentService;

public interface GeofenceComponent {
  void inject(GeofenceTransitionIntentService geofenceTransitionIntentService);

  GeofenceDataImpl getData();

}
