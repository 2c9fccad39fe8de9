/*
 * Runs the two offer feeds of the main screen against the test backend and checks the results in
 * the offers it has recorded. A guest's following feed shows one offer with its waiter and
 * restaurant, and tapping a flair writes that flair into the offer's reactions and shows a
 * confirmation text. A waiter who switches modes sees the same offer in the offers feed with a
 * visible delete control, and confirming the delete removes it from the backend and from the list.
 */
package com.melroro.android.main;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.library.models.beans.OffersBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedsTest extends WithStoredSession {

    /**
     * Scans every recorded offer and returns null when none has the id, which the delete test uses
     * as its sign of deletion; a row without "offer_id" throws, because get returns null for a
     * missing member.
     */
    private JsonObject offer(long id) {
        for (JsonObject o : backend.recorded("offers")) if (o.get("offer_id").getAsLong() == id) return o;
        return null;
    }

    @Test
    public void theFollowingFeedComesFromTheServerAndAFlairReachesIt() throws Exception {
        MainActivity activity = launch("dana@example.com", "guest123");
        FollowingFragment following = pick(activity, R.id.action_following);
        until(() -> following.mRecyclerView.getChildCount() == 1);
        OffersBean ana = (OffersBean) following.restAdapter.offersList.get(0);
        assertEquals("Ana", ana.waiter.firstName);
        assertEquals(501L, (long) ana.offer.offerId);
        assertEquals("Chambers Street Grill", ana.restaurant.name);

        following.mRecyclerView.getChildAt(0).findViewById(R.id.item_offer_feed_flair_picker_view).findViewWithTag("flair3").performClick();
        until(() -> offer(501).getAsJsonObject("reactions").has("flair3"));
        // Reactions are keyed by flair tag and then by user id, and 201 is the signed-in guest's
        // id.
        assertTrue(offer(501).getAsJsonObject("reactions").getAsJsonObject("flair3").getAsJsonObject("201").get("active").getAsBoolean());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The confirmation shows up as a TextView added last to the content view, so the test
        // waits for the top child to be one.
        until(() -> content.getChildAt(content.getChildCount() - 1) instanceof TextView);
        assertEquals("You've posted Fast flair \nto Ana's profile", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void theOffersFeedIsTheServersNearbyOffersAndAWaiterDeletesHerOwn() throws Exception {
        MainActivity activity = launch("ana@example.com", "waiter123");
        WaiterMenuFragment menu = (WaiterMenuFragment) activity.getSupportFragmentManager().findFragmentByTag(WaiterMenuFragment.TAG_FRAGMENT);
        menu.menuView.findViewById(R.id.nav_switch_mode).performClick();
        // Running the main looper's queued work lets the mode switch finish before the offers tab
        // is picked.
        shadowOf(Looper.getMainLooper()).idle();
        OffersFeedFragment offers = pick(activity, R.id.action_offers);
        until(() -> offers.recyclerView.getChildCount() == 1);
        assertEquals(501L, (long) offers.adapter.offersList.get(0).offer.offerId);

        View delete = offers.recyclerView.getChildAt(0).findViewById(R.id.item_offer_feed_delete_iv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete is checked on the backend first, then the adapter is expected to hold no
        // items.
        until(() -> offer(501) == null);
        assertEquals(0, offers.adapter.getItemCount());
    }
}
