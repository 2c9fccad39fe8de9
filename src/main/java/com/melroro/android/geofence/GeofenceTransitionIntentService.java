/*
 * onCreate() builds a geofence component from the shared application module and injects data
 * before any intent is handled. onHandleIntent() runs on the IntentService worker thread, decodes
 * the geofencing event and blocks on each server call in turn. Any exception from those calls is
 * logged and not rethrown.
 */
package com.melroro.android.geofence;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.di.GeofenceModule;
import com.melroro.android.di.components.DaggerGeofenceComponent;
import com.melroro.library.api.user.UsersApi;

import java.util.TimeZone;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Handles the transitions of the paired restaurants' geofences that GeofenceHelper registers:
 * dwelling at a restaurant checks the waiter in and notifies the guests, leaving it asks the server
 * for a check-in reminder.
 */
public class GeofenceTransitionIntentService extends IntentService {

    private static final String TAG = "GeofenceTransitionIS";

    @Inject GeofenceDataImpl data;

    public GeofenceTransitionIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerGeofenceComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .geofenceModule(new GeofenceModule())
                .build()
                .inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An event that is missing or reports an error is logged with its error code and dropped.
        if (event == null || event.hasError()) {
            Timber.d("Geofence event error: %s", event == null ? null : event.getErrorCode());
            return;
        }

        try {
            int transition = event.getGeofenceTransition();
            // Check-in runs before the notify call. If check-in throws, the catch block skips the
            // notification.
            if (transition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                UsersApi.Checkin.Request request = new UsersApi.Checkin.Request();
                // Sends the device's default zone id, such as America/New_York, with the check-in.
                request.timezone = TimeZone.getDefault().getID();
                // toBlocking().first() waits on this worker thread and throws if the Observable
                // fails or ends without a value.
                data.waiterCheckin(request).toBlocking().first();
                data.waiterCheckinNotify().toBlocking().first();
            } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                data.requestCheckinReminder().toBlocking().first();
            }
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }
}
