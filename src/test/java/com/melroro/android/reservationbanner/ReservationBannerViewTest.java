/*
 * Robolectric tests of the reservation banner. The first signs a guest in, starts MainActivity,
 * waits for the banner to show her request, then taps it and checks the inbox intent. The second
 * puts a standalone banner on screen and passes it requests in each status through the banner
 * helper. It compares the title and subtitle each one produces.
 */
package com.melroro.android.reservationbanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melroro.android.R;
import com.melroro.android.inbox.InboxActivity;
import com.melroro.android.inbox.WithSession;
import com.melroro.android.main.MainActivity;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReservationBannerViewTest extends WithSession {

    @Test
    public void theStartScreenBannerShowsTheGuestsRequestAndOpensIt() throws Exception {
        signInAs("eli@example.com", "guest123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReservationBannerView banner = (ReservationBannerView) activity.findViewById(R.id.main_reservation_banner_view);
        // The banner fills in after the guest's requests are fetched, so the test polls until it
        // is visible with the working title.
        until(() -> banner.getVisibility() == View.VISIBLE && banner.getTitle().equals("Working on your table"));

        banner.performClick();
        Intent inbox = shadowOf(activity).getNextStartedActivity();
        assertEquals(InboxActivity.class.getName(), inbox.getComponent().getClassName());
        // The tap passes the request itself as a parcelable, the guest's request with id 2, and
        // marks the inbox as showing her own requests.
        assertEquals(2, ((TableRequest) inbox.getParcelableExtra("extra_tablerequest_detail")).requestId);
        assertEquals(true, inbox.getBooleanExtra("extra_my_requests", false));
    }

    /** What the banner shows for a request in this state, due at this time (seconds). */
    private static String banner(ReservationBannerView banner, String status, long finalWhen) {
        // A null status stands for no request at all: setCurrentStatus gets null, and the banner
        // must hide, which is the last expected entry.
        TableRequest request = null;
        if (status != null) {
            request = new TableRequest();
            request.status = status;
            request.finalWhen = finalWhen;
            request.party = 4;
            request.historyList = new ArrayList<>();
        }
        Restaurant restaurant = new Restaurant();
        restaurant.name = "Chambers Street Grill";
        banner.setCurrentStatus(request, null, restaurant);
        // Moving the clock a second lets the show or hide animation finish, so the visibility read
        // next is the final one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return banner.getVisibility() == View.VISIBLE ? banner.getTitle() + " / " + banner.getSubTitle() : "hidden";
    }

    @Test
    public void theBannerShowsRequestsStillAheadByState() {
        ReservationBannerView view = new ReservationBannerView(app, null);
        // on screen, where its show and hide animations run
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        long soon = System.currentTimeMillis() / 1000 + 3600;
        List<String> shown = new ArrayList<>();
        for (String status : new String[] {"open", "pending", "accepted", "taken", "resolved", "declined", "canceled", "failed"}) {
            shown.add(banner(view, status, soon));
        }
        // soon - 7200 is one hour in the past, so this open request is already over and the ninth
        // entry expects "hidden".
        shown.add(banner(view, "open", soon - 7200));
        shown.add(banner(view, null, 0));
        String working = "Working on your table / We will let you know soon";
        String confirmed = "Table confirmed / Chambers Street Grill at " + DateUtil.parseTime(soon * 1000L) + ", party of 4";
        // The order follows the loop: open and pending are working, accepted, taken and resolved
        // are confirmed, declined, canceled and failed are hidden, then the past request and the
        // null request are hidden.
        assertEquals(Arrays.asList(working, working, confirmed, confirmed, confirmed, "hidden", "hidden", "hidden", "hidden", "hidden"), shown);
    }
}
