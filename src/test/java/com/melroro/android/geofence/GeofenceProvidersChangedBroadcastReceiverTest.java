/*
 * Checks that a providers-changed broadcast clears the stored geofence ids only when GPS is off.
 * The ids live in a private preferences file keyed by id, and an empty file means they will be
 * registered again. Runs under plain Robolectric with no backend.
 */
package com.melroro.android.geofence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeofenceProvidersChangedBroadcastReceiverTest {

    @Test
    public void turningGpsOffForgetsTheRegisteredGeofencesSoTheyAreRegisteredAgain() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences ids = app.getSharedPreferences("com.melroro.android.prefs.GEOFENCE_IDS", Context.MODE_PRIVATE);
        // One stored id, "1"; apply is enough because the same preferences instance reads it back.
        ids.edit().putBoolean("1", true).apply();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Intent changed = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION);

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS enabled, the broadcast leaves the stored id in place.
        new GeofenceProvidersChangedBroadcastReceiver().onReceive(app, changed);
        assertEquals(1, ids.getAll().size());

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS disabled, every stored id is removed.
        new GeofenceProvidersChangedBroadcastReceiver().onReceive(app, changed);
        assertEquals(0, ids.getAll().size());
    }
}
