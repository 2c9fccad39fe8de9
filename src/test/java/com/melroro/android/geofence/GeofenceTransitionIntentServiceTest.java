/*
 * Feeds geofence transition intents to the transition service and checks the checkins it posts for
 * the signed-in waiter. transition builds the intent with the two extras GeofencingEvent reads,
 * then runs the service handler directly. A dwell without an error posts a checkin and a notify,
 * and an exit posts a reminder. Each record carries the waiter's user id, 101.
 */
package com.melroro.android.geofence;

import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.gson.JsonObject;
import com.melroro.android.WithBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class GeofenceTransitionIntentServiceTest extends WithBackend {

    /** The intent Location Services sends on a transition (extras as GeofencingEvent.fromIntent reads them). */
    private void transition(int transition, int error) {
        // Transition type and error code travel as the two extras GeofencingEvent.fromIntent
        // reads.
        Intent intent = new Intent(app, GeofenceTransitionIntentService.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("gms_error_code", error);
        Robolectric.buildIntentService(GeofenceTransitionIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void dwellingChecksTheWaiterInAndLeavingAsksForTheReminder() {
        signIn("ana@example.com", "waiter123");
        // With an error code other than -1, the dwell posts nothing.
        transition(Geofence.GEOFENCE_TRANSITION_DWELL, 1000);
        assertEquals(0, backend.recorded("checkins").size());

        // With -1, the dwell adds two records (checkin, then notify) and the exit adds one
        // (reminder), giving 3 in that order.
        transition(Geofence.GEOFENCE_TRANSITION_DWELL, -1);
        transition(Geofence.GEOFENCE_TRANSITION_EXIT, -1);
        List<JsonObject> checkins = backend.recorded("checkins");
        assertEquals(3, checkins.size());
        assertEquals("checkin", checkins.get(0).get("kind").getAsString());
        // The checkin carries the device's default time zone id.
        assertEquals(TimeZone.getDefault().getID(), checkins.get(0).get("timezone").getAsString());
        assertEquals("notify", checkins.get(1).get("kind").getAsString());
        assertEquals("reminder", checkins.get(2).get("kind").getAsString());
        for (JsonObject c : checkins) assertEquals(101, c.get("by_user_id").getAsLong());
    }
}
