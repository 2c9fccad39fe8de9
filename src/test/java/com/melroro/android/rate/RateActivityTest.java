/*
 * Checks the rate screen's waiter search, opened by a guest at a fixed location. The type helper
 * sets the search text and idles ten times. searches counts the backend's recorded calls to the
 * establishments search path. One test finds a waiter and opens the review screen from the hit.
 * The other checks that no hits give an empty list and that clearing the text empties the list
 * without another search.
 */
package com.melroro.android.rate;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.WithScreen;
import com.melroro.android.reviews.waiter.WaiterReviewActivity;
import com.melroro.library.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RateActivityTest extends WithScreen {

    private RateActivity a;
    private RecyclerView list;

    @Before
    public void openAsTheRestaurantListDoes() {
        // the review it opens rains confetti for good: frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        session("dana@example.com", "guest123");
        // The position is set before the activity is created.
        SessionManager.getLocationManager().setLatitude(40.7128);
        SessionManager.getLocationManager().setLongitude(-74.0060);
        a = start(RateActivity.class, new Intent());
        list = (RecyclerView) a.findViewById(R.id.rate_dialog_rv);
    }

    private long searches() {
        // Counts only requests whose path is the establishments search, so other calls do not
        // change the total.
        return backend.recorded("requests").stream().filter(r -> r.get("path").getAsString().equals("/api/search/establishments")).count();
    }

    private void type(String text) throws InterruptedException {
        ((EditText) a.findViewById(R.id.widget_search_edittext)).setText(text);
        // Ten idle() passes after each change let the work the text change triggers run before the
        // test checks results.
        for (int i = 0; i < 10; i++) idle();
    }

    @Test
    public void aSearchListsWaitersAndPickingOneOpensTheirReview() throws Exception {
        type("grill");
        // One list row is expected for grill, the waiter whose name and restaurant are checked
        // next.
        until(() -> list.getChildCount() == 1);
        assertEquals("Ana Lopez", ((TextView) a.findViewById(R.id.item_waiter_referral_name_tv)).getText().toString());
        assertEquals("Chambers Street Grill", ((TextView) a.findViewById(R.id.item_waiter_referral_info_tv)).getText().toString());

        list.getChildAt(0).performClick();
        // The review screen is started with the exact Intent the row click produced.
        WaiterReviewActivity review = start(WaiterReviewActivity.class, shadowOf(a).getNextStartedActivity());
        Toolbar toolbar = (Toolbar) review.findViewById(R.id.toolbar);
        // The title is set asynchronously, so it is awaited rather than read at once.
        until(() -> "Rate Ana".equals(String.valueOf(toolbar.getTitle())));
    }

    @Test
    public void aSearchWithoutHitsShowsNoWaitersAndAnEmptyOneAsksNothing() throws Exception {
        type("sushi");
        until(() -> searches() == 1);
        // sushi gives one search and no rows.
        assertEquals(0, list.getAdapter().getItemCount());

        type("grill");
        until(() -> list.getAdapter().getItemCount() == 1);
        type("");
        // Clearing the text empties the list.
        until(() -> list.getAdapter().getItemCount() == 0);
        // Two searches in total, sushi and grill: the empty text sent none.
        assertEquals(2, searches());
    }
}
