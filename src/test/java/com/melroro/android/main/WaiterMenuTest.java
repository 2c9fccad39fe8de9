/*
 * Exercises the waiter menu in MainActivity after a stored sign-in. The dashboard rows must show
 * the follower and earnings counts once the data loads. The thank-you notes row must pass only the
 * pending notes to the screen it starts, even when reservation requests arrive later. For an
 * unpaired waiter, the restaurant picker must appear on the recreated activity. Row labels are
 * read through the title helper, and each test polls with until because the data arrives
 * asynchronously.
 */
package com.melroro.android.main;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.reservationbanner.ReservationDataImpl;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.models.TableRequest;
import com.melroro.library.util.RestaurantUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WaiterMenuTest extends WithStoredSession {

    /**
     * Returns the text of the first TextView among the row's direct children, or null when there
     * is none; nested views are not searched.
     */
    private static String title(WaiterMenuFragment menu, int item) {
        ViewGroup row = menu.menuView.findViewById(item);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) return ((TextView) row.getChildAt(i)).getText().toString();
        }
        return null;
    }

    @Test
    public void theDashboardShowsThePairedRestaurantStatsAndFollowers() throws Exception {
        RestaurantUtil.initialize(null);
        MainActivity activity = launch("ana@example.com", "waiter123");
        WaiterMenuFragment menu = (WaiterMenuFragment) activity.getSupportFragmentManager().findFragmentByTag(WaiterMenuFragment.TAG_FRAGMENT);
        // Dana follows Ana; Ana has $10 in tips and a $5 sign-up bonus, nothing paid out
        until(() -> title(menu, R.id.nav_followers).equals("My Followers (1)") && title(menu, R.id.nav_earnings).equals("My Earnings ($15.00)")
                && RestaurantUtil.isInitialized() && RestaurantUtil.getInstance().get(0).name.equals("Chambers Street Grill"));
        // Checked only after the counts have loaded: the menu is shown and the unverified view is
        // hidden.
        assertEquals(View.VISIBLE, menu.menuView.getVisibility());
        assertEquals(View.GONE, menu.unverifiedView.getVisibility());
    }

    @Test
    public void theThankYouNotesOpenWithThePendingNotesAfterTheReservationRequestsArrive() throws Exception {
        MainActivity activity = launch("ana@example.com", "waiter123");
        WaiterMenuFragment menu = (WaiterMenuFragment) activity.getSupportFragmentManager().findFragmentByTag(WaiterMenuFragment.TAG_FRAGMENT);
        // Ana has a past visit to thank the guest for, and two ongoing requests
        until(() -> "Thank You Notes (1)".equals(title(menu, R.id.nav_ratings)) && "Reservation Requests (2)".equals(title(menu, R.id.nav_inbox)));
        // The ongoing requests arrive after the notes, as the two parallel fetches may deliver them
        activity.onOngoingTableRequests(new ReservationDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl())
                .fetchWaiterRequests().toBlocking().first().tableRequestList);

        // Tapping the notes row starts an activity whose intent carries the notes list under
        // "extra_table_requests".
        menu.menuView.findViewById(R.id.nav_ratings).performClick();
        List<TableRequest> notes = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("extra_table_requests");
        // Exactly one note is passed, and it is request 1, even though two ongoing requests were
        // delivered after the counts were shown.
        assertEquals(1, notes.size());
        assertEquals(1, notes.get(0).requestId);
    }

    @Test
    public void turningTheScreenBeforeTheRestaurantPickerShowsItOnTheTurnedScreen() throws Exception {
        // Ana left her restaurant
        signIn("ana@example.com", "waiter123");
        // Unpairs establishment 1 on the server before launch, so the launched activity finds no
        // paired restaurant.
        data().getApi(EstablishmentsApi.class).unpairEstablishment(1).toBlocking().first();
        MainActivity activity = launch("ana@example.com", "waiter123");
        // The "select your restaurant" toast, with the picker due a second later
        until(() -> ShadowToast.shownToastCount() == 1);
        // Recreating the activity shows the toast again, so the count reaches 2 from the new
        // instance.
        activity.recreate();
        until(() -> ShadowToast.shownToastCount() == 2);
        // Advances the main looper by one second so the delayed picker is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The owner of the latest dialog is the recreated activity, so the fragment checked below
        // belongs to the turned screen.
        MainActivity turned = (MainActivity) ShadowDialog.getLatestDialog().getOwnerActivity();
        WaiterMenuFragment menu = (WaiterMenuFragment) turned.getSupportFragmentManager().findFragmentByTag(WaiterMenuFragment.TAG_FRAGMENT);
        // The picker lives in the menu's child fragment manager, under the tag "rest_picker_tag".
        assertTrue(menu.getChildFragmentManager().findFragmentByTag("rest_picker_tag") instanceof RestaurantPairingDialog);
    }
}
