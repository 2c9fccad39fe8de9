/*
 * Feeds push messages to MessagingService and checks the notifications it posts, signed in as
 * waiter Ana unless a test switches sessions. The push helper builds the data map from key-value
 * pairs, runs onMessageReceived on a separate thread while the main looper keeps idling, and
 * returns the last posted notification. The opens helper reads the final intent of a
 * notification's tap stack. The tests cover each category's target screen, the action buttons that
 * change a table request on the backend, one notification kept per request, inbox refreshes
 * counted from the recorded requests, and that each request's notification opens its own request.
 */
package com.melroro.android.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.melroro.android.WithWaiter;
import com.melroro.android.gcm.MessagingService;
import com.melroro.android.inbox.InboxActivity;
import com.melroro.android.myfollowers.MyFollowersActivity;
import com.melroro.android.postdetail.PostDetailActivity;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends WithWaiter {

    /**
     * Looked up once per test, after the session is set.
     */
    private NotificationManager notifications;

    @Before
    public void signedInWaiter() {
        session("ana@example.com", "waiter123");
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The messaging host hands a push to the service on a worker thread; answers what it posted. */
    private Notification push(String... pairs) throws Exception {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as alternating key and value, so an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        FutureTask<Void> delivery = new FutureTask<>(() -> service.onMessageReceived(new RemoteMessage(data)), null);
        new Thread(delivery).start();
        // The until loop keeps idling the main looper while the worker runs, so main-thread work
        // the service posts can finish; get then rethrows any exception raised during delivery.
        until(delivery::isDone);
        delivery.get();
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Null when nothing has been posted at all; otherwise the most recently posted
        // notification.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The screen a tap on the notification opens on top of MainActivity. */
    private static Intent opens(Notification n) {
        // The pending intent can hold a stack of intents; the last entry is the screen that ends
        // up on top.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void eachCategoryShowsItsNotificationAndOpensItsScreenAndTheTakeButtonReachesTheServer() throws Exception {
        // A push for request 2 with a TAKE_TR action, which becomes the notification's first
        // action button.
        Notification tr = push("category", "view_tr", "tablerequest_id", "2", "message", "Eli asks for a table", "actions", "TAKE_TR");
        // The title is the app name, and the push's message becomes the text.
        assertEquals("MelroRo", tr.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Eli asks for a table", tr.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(InboxActivity.class.getName(), opens(tr).getComponent().getClassName());
        // The tapped request travels as a TableRequest parcelable carrying id 2.
        assertEquals(2, ((TableRequest) opens(tr).getParcelableExtra(InboxActivity.EXTRA_TABLE_REQUEST_DETAIL)).requestId);

        assertEquals(MyFollowersActivity.class.getName(), opens(push("category", "VIEW_FOLLOWERS")).getComponent().getClassName());
        assertEquals("melroro://viewschedule", opens(push("category", "VIEW_SCHEDULE")).getDataString());
        assertEquals("melroro://viewbizcard", opens(push("category", "VIEW_BIZ_CARD")).getDataString());
        assertEquals("melroro://viewinvites", opens(push("category", "VIEW_INVITES")).getDataString());

        // A post opens when its waiter and restaurant are stored
        NotificationContract.Data data = app.component().getData();
        UsersApi.UserBulk.Request ana = new UsersApi.UserBulk.Request();
        ana.userIds = new long[] {101};
        List<Waiter> waiters = new ArrayList<>();
        // The users fetched for id 101 are cast to Waiter and stored, then restaurant 1 is stored,
        // so the post push below finds both.
        for (User u : data.fetchUser(ana).toBlocking().first().userArrayMap.values()) waiters.add((Waiter) u);
        data.writeDbWaiters(waiters);
        data.writeEstablishment(data.getApi(EstablishmentsApi.class).fetchRestaurant(1, 1).toBlocking().first());
        // Post 1001 by waiter 101.
        Intent post = opens(push("category", "VIEW_MESSAGE", "wait_staff_id", "101", "message_id", "1001"));
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());

        // Sends the take action from the first push; the backend's second recorded table request
        // must then read taken and be assigned to waiter 101.
        tr.actions[0].actionIntent.send();
        until(() -> backend.recorded("tablerequests").get(1).get("status").getAsString().equals("taken"));
        assertEquals(101, backend.recorded("tablerequests").get(1).get("assigned_wait_staff_id").getAsLong());
        // Once the request is taken, the notification id that keyNotifIdMap holds for request 2 no
        // longer shows a notification.
        until(() -> shadowOf(notifications).getNotification(NotificationsDelegate.keyNotifIdMap.get(2L)) == null);
    }

    @Test
    public void theGuestAcceptsAnOfferFromItsNotification() throws Exception {
        // Ana offers Eli's request at another time: an offer with no reservation yet
        TableRequestData.Take.Request take = new TableRequestData.Take.Request();
        take.data = new TableRequest.History.Data();
        // The offered time, in epoch seconds.
        take.data.when = 1875054600L;
        // Ana, still signed in from setup, takes request 2 at a new time; the session then
        // switches to the guest Eli.
        data().getApi(TableRequestApi.class).takeRequest(2, take).toBlocking().first();
        session("eli@example.com", "guest123");

        Notification offer = push("category", "VIEW_TR", "tablerequest_id", "2", "message", "Ana offers 9:30", "actions", "ACCEPT_OFFER");
        // ACCEPT_OFFER is the first action button; sending it must mark request 2 as accepted on
        // the backend.
        offer.actions[0].actionIntent.send();
        until(() -> backend.recorded("tablerequests").get(1).get("status").getAsString().equals("accepted"));
    }

    /** The waiter inbox's refreshes. */
    private long refreshes() {
        // Counts the recorded calls to the waiter inbox's path; each refresh of the open inbox
        // adds one.
        return backend.recorded("requests").stream().filter(r -> r.get("path").getAsString()
                .equals("/api/tablerequests/mine/open/resolved/accepted/taken")).count();
    }

    @Test
    public void aRequestKeepsOneNotificationAndEveryPushOfItsCategoryRefreshesTheOpenInbox() throws Exception {
        // Opens the inbox with EXTRA_MY_REQUESTS false, the waiter's view, so that request pushes
        // refresh it.
        open(InboxActivity.class, new Intent(app, InboxActivity.class).putExtra(InboxActivity.EXTRA_MY_REQUESTS, false));

        Notification first = push("category", "VIEW_TR", "tablerequest_id", "2", "message", "Eli asks for a table");
        // The first push of the category triggers one refresh.
        until(() -> refreshes() == 1);
        Notification again = push("category", "VIEW_TR", "tablerequest_id", "2", "message", "Eli changed the time");
        // The second push for request 2 replaces the first notification instead of adding one, so
        // one is shown and it has the new text.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Eli changed the time", again.extras.getString(Notification.EXTRA_TEXT));
        push("category", "VIEW_TR", "tablerequest_id", "1", "message", "Dana's table");
        push("category", "VIEW_FOLLOWERS");
        push("category", "VIEW_FOLLOWERS");
        // Request 1 adds one notification and the two follower pushes add two: 1 + 1 + 2 = 4, so
        // repeated follower pushes are not merged.
        assertEquals(4, shadowOf(notifications).size());

        // Silent: nothing shown, the inbox still refreshes; no category: nothing at all
        push("category", "VIEW_TR", "tablerequest_id", "2", "silent", "true");
        // A push without a category posts nothing.
        push("message", "no category");
        // Four VIEW_TR pushes, one of them silent, account for the four refreshes.
        until(() -> refreshes() == 4);
        assertEquals(4, shadowOf(notifications).size());
        // Replacing the notification for request 2 keeps the same title.
        assertEquals(first.extras.getString(Notification.EXTRA_TITLE), again.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void tappingTheEarlierOfTwoRequestNotificationsOpensItsOwnRequest() throws Exception {
        // Request 1 is pushed before request 2.
        push("category", "VIEW_TR", "tablerequest_id", "1", "message", "Dana's table");
        push("category", "VIEW_TR", "tablerequest_id", "2", "message", "Eli asks for a table");
        // keyNotifIdMap maps a request id to its notification id, so the earlier notification can
        // still be looked up after the later one is posted.
        Notification first = shadowOf(notifications).getNotification(NotificationsDelegate.keyNotifIdMap.get(1L));
        // The earlier notification's tap intent carries request 1, not the most recently pushed
        // request.
        assertEquals(1, ((TableRequest) opens(first).getParcelableExtra(InboxActivity.EXTRA_TABLE_REQUEST_DETAIL)).requestId);
    }
}
