/*
 * Checks the waiter's shift notification from start to end. A shift that spans the current time is
 * stored through the users API, and the waiter menu is opened. The test then waits for an ongoing
 * "You are Available" notification that carries a change action. Finally it takes the next
 * scheduled alarm, checks that it fires at the shift's end, and replays the alarm's saved intent
 * through ShiftNotificationIntentService, after which the notification must be gone.
 */
package com.melroro.android.main;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.melroro.android.WithWaiter;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Waiter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShiftNotificationTest extends WithWaiter {

    @Test
    public void duringAShiftTheMenuPostsYouAreAvailableUntilTheAlarmAtItsEnd() throws Exception {
        // Epoch seconds, the unit Waiter.Availability is built with here; the alarm check below
        // multiplies by 1000 to compare in milliseconds.
        long now = System.currentTimeMillis() / 1000;
        session("ana@example.com", "waiter123");
        UsersApi.AvailabilityApi.Set.Request shifts = new UsersApi.AvailabilityApi.Set.Request();
        // One shift from an hour ago to an hour ahead, so the current time falls inside it; with
        // now = 1000 the shift runs from 400 to 4600.
        shifts.availabilities = Collections.singletonList(new Waiter.Availability(now - 3600, now + 3600));
        data().getApi(UsersApi.class).setAvailability(shifts).toBlocking().first();

        waiterMenu();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = WaiterMenuFragment.ShiftNotificationHelper.NOTIFICATION_ID;
        // The notification is posted some time after the menu opens, so the test polls for it
        // instead of asserting at once.
        until(() -> shadowOf(notifications).getNotification(id) != null);
        Notification available = shadowOf(notifications).getNotification(id);
        assertEquals("You are Available", available.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(available.extras.getString(Notification.EXTRA_TEXT).startsWith("Guests can currently request you until "));
        assertTrue((available.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(WaiterMenuFragment.ShiftNotificationHelper.ACTION_CHANGE,
                shadowOf(available.actions[0].actionIntent).getSavedIntents()[0].getAction());

        ShadowAlarmManager.ScheduledAlarm end = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must fire at the shift's end in milliseconds: with now = 1000 this is (1000 +
        // 3600) * 1000 = 4600000.
        assertEquals((now + 3600) * 1000, end.getTriggerAtMs());
        // Runs the service's handler directly with the alarm's own saved intent instead of waiting
        // for the alarm to go off.
        Robolectric.buildIntentService(WaiterMenuFragment.ShiftNotificationHelper.ShiftNotificationIntentService.class,
                shadowOf(end.operation).getSavedIntent()).create().handleIntent();
        assertNull(shadowOf(notifications).getNotification(id));
    }
}
