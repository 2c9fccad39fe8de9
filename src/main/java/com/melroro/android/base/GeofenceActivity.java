/*
 * Base activity that registers geofences with Play services location APIs. It records each
 * requested geofence as a true flag in a private SharedPreferences file, keyed by request id.
 * addGeofence checks location permission and the stored flag, asks for removal of every recorded
 * id, then adds the new request with one shared PendingIntent that starts
 * GeofenceTransitionIntentService. The removal callback clears the ids it sent, and a failed add
 * clears the new id. onResult logs how each add turned out, and subclasses implement addGeofences.
 */
package com.melroro.android.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.melroro.android.geofence.GeofenceTransitionIntentService;
import com.melroro.library.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class GeofenceActivity extends BaseActivity implements ResultCallback<Status> {

    public static final String PREF_GEOFENCE_NAME = "com.melroro.android.prefs.GEOFENCE_IDS";
    private static final String PREF_REGISTERED_GEOFENCE_ID = "pref_geofence_id";

    // Stores the PendingIntent used to request geofence monitoring.
    private PendingIntent mGeofencePendingIntent;

    /**
     * Gets a PendingIntent to send with the request to add Geofences. Location Services
     * issues the Intent inside this PendingIntent whenever a geofence transition occurs.
     *
     * @return A PendingIntent for the IntentService that handles geofence transitions.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent != null) {
            Timber.d("Geofence Pending intent reused.");
            return mGeofencePendingIntent;
        }
        Intent intent = new Intent(this, GeofenceTransitionIntentService.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is
        // returned with its extras replaced rather than a second one being created.
        mGeofencePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Timber.d("Geofence Pending intent created: %s", intent.toString());

        return mGeofencePendingIntent;
    }

    public abstract void addGeofences(GoogleApiClient googleApiClient);

    public void addGeofence(GoogleApiClient googleApiClient, GeofencingRequest geofencingRequest) {
        Timber.d("Geofence Adding: %s", geofencingRequest.toString());

        // Without location permission the request is only logged, and nothing is sent or stored.
        if (!PermissionUtils.Location.checkPermissionGranted(this)) {
            Timber.d("Geofence Location Permission not granted");
        } else {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences prefs = getSharedPreferences(PREF_GEOFENCE_NAME, 0);
            // Only the first geofence's request id serves as the key, so a request holding several
            // geofences is tracked under that one id. An empty geofence list throws
            // IndexOutOfBoundsException here.
            String geoId = geofencingRequest.getGeofences().get(0).getRequestId();
            boolean geofenceRegistered = prefs.getBoolean(geoId, false);

            // Only true is ever written, so a stored key means the id was requested and has not
            // been cleared since.
            if (geofenceRegistered) {
                Timber.i("Geofence already registered...skipping");
                return;
            }

            // The removal list is captured now, before the new flag is written below, so the new
            // id is never in it. The removal's callback clears only the previously recorded ids.
            removeGeofences(googleApiClient);

            LocationServices.GeofencingApi.addGeofences(
                    googleApiClient,
                    geofencingRequest,
                    getGeofencePendingIntent()
            ).setResultCallback(status -> {
                onResult(status); // Result processed in onResult().
                if (!status.isSuccess()) {
                    // Dropping the flag on failure lets a later call for the same id try again
                    // instead of being skipped.
                    prefs.edit().remove(geoId).commit();
                }
            });

            // The flag is written as soon as the request is issued, before onResult reports
            // success or failure, and is removed again if the add fails.
            prefs.edit().putBoolean(geoId, true).commit();
        }
    }

    /**
     * Sends every key in the geofence preferences file for removal. When the file is empty, no
     * request is made.
     */
    public void removeGeofences(GoogleApiClient googleApiClient) {
        List<String> geofences = new ArrayList<>();

        SharedPreferences prefs = getSharedPreferences(PREF_GEOFENCE_NAME, 0);
        for (String key : prefs.getAll().keySet()) {
            geofences.add(key);
        }

        if (!geofences.isEmpty()) {
            LocationServices.GeofencingApi.removeGeofences(
                    googleApiClient, geofences
            ).setResultCallback(status -> {
                try {
                    // Handle the result.
                    if (status.isSuccess()) {
                        Timber.d("Geofence Removed Succesfully " + status.isSuccess());
                    } else {
                        int errorCode = status.getStatusCode();
                        String errorMessage = GeofenceStatusCodes.getStatusCodeString(errorCode);
                        Timber.d("Geofence Removal Error: %d %s", errorCode, errorMessage);
                    }
                } catch (Exception ex) {
                    Timber.e(ex, ex.getMessage());
                }

                // The ids sent for removal are cleared whatever the removal status, failures included.
                SharedPreferences.Editor editor = prefs.edit();
                // The editor removes exactly the ids captured when the request was made, so keys
                // written after that are kept.
                for (String id : geofences) {
                    editor.remove(id);
                }
                editor.commit();
            });
        }
    }

    /**
     * Logs an add result, with the status code's name on failure. Exceptions raised while handling
     * the status are caught and logged rather than thrown back to Play services.
     */
    @Override
    public void onResult(Status status) {
        try {
            // Handle the result.
            if (status.isSuccess()) {
                Timber.d("Geofence Added Succesfully " + status.isSuccess());
            } else {
                int errorCode = status.getStatusCode();
                String errorMessage = GeofenceStatusCodes.getStatusCodeString(errorCode);
                Timber.d("Geofence Error: %d %s", errorCode, errorMessage);
            }
        } catch (Exception ex) {
            Timber.e(ex, ex.getMessage());
        }
    }
}
