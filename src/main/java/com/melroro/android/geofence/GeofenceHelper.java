package com.melroro.android.geofence;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Keeps geofences in one static map keyed by request id. Entries are only ever added, so every
 * request carries all of them.
 */
public class GeofenceHelper {
  public static final float GEOFENCE_RADIUS_IN_METERS = 100f;

  /**
   * 60 * 1000 = 60000 ms, so dwell fires after one minute inside the 100 m circle.
   */
  public static final int GEOFENCE_LOITERING_DELAY = 60 * 1000;

  /**
   * Putting the same key twice replaces the earlier geofence.
   */
  private static final Map<String, Geofence> mGeofences = new HashMap<>();

  public static void addGeofence(GeofenceEntry entry) {
    Timber.d("Geofence Entry -> key=%s lat=%f lon=%f", entry.key, entry.latitude, entry.longitude);
    mGeofences.put(entry.key, new Geofence.Builder()
        // Set the request ID of the geofence. This is a string to identify this
        // geofence.
        .setRequestId(entry.key)

        // Set the circular region of this geofence.
        .setCircularRegion(entry.latitude, entry.longitude, GEOFENCE_RADIUS_IN_METERS)

        // The geofence never expires.
        .setExpirationDuration(Geofence.NEVER_EXPIRE)

        // Set the transition types of interest. Alerts are only generated for these
        // transitions. Exit and dwell transitions are tracked.
        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL)

        // Set the delay between enter and dwell transitions in milliseconds
        .setLoiteringDelay(GEOFENCE_LOITERING_DELAY)

        // Create the geofence.
        .build());
  }


  /**
   * Returns a GeofencingRequest for all of the geofences created.
   */
  public static GeofencingRequest getGeofencingRequest(boolean initialTrigger) {
    GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

    // With the dwell trigger, a device already inside a geofence gets a dwell alert once the
    // loitering delay has passed.
    if (initialTrigger)
      builder .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);

    // Copies the current values into a new list; with no entries the list is empty.
    builder .addGeofences(new ArrayList<>(mGeofences.values()));
    return builder.build();
  }

  public static class GeofenceEntry {
    public String key;
    /**
     * Coordinates left unset stay at 0, 0.
     */
    public double latitude = 0;
    public double longitude = 0;
  }

}
