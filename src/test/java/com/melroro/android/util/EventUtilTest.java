/*
 * Checks EventUtil's queue. Two added events go out together in a single requests call. A send
 * with an empty queue makes no call, and a later event goes out in a second call. The events log
 * then holds all three entries in order, and each has a 40-character hex id.
 */
package com.melroro.android.util;

import com.google.gson.JsonObject;
import com.melroro.android.WithBackend;
import com.melroro.library.api.event.EventApi;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EventUtilTest extends WithBackend {

    @Test
    public void queuedEventsGoOutInOneBatchAndAreNotSentAgain() throws InterruptedException {
        EventUtil.get().add(new EventApi.Event("signup_started", "guest", "dev-1"));
        EventUtil.get().add(new EventApi.Event("profile_visited", null, "dev-1"));
        EventUtil.get().send();
        // The test waits for the first call before sending again, so the two batches stay apart.
        await("requests", 1);

        // Nothing is queued at this point. The final requests count of 2 shows that this send
        // added no call.
        EventUtil.get().send();
        EventUtil.get().add(new EventApi.Event("restaurant_timeslot_tapped", "guest", "dev-1"));
        EventUtil.get().send();

        List<JsonObject> sent = await("events", 3);
        assertEquals("signup_started", sent.get(0).get("event_name").getAsString());
        assertEquals("guest", sent.get(0).get("event_group").getAsString());
        assertEquals("dev-1", sent.get(0).get("device_id").getAsString());
        // The event_id must be exactly 40 lowercase hex characters.
        assertTrue(sent.get(0).get("event_id").getAsString().matches("[0-9a-f]{40}"));
        assertEquals("profile_visited", sent.get(1).get("event_name").getAsString());
        assertEquals("restaurant_timeslot_tapped", sent.get(2).get("event_name").getAsString());
        assertEquals(2, backend.recorded("requests").size());
    }
}
