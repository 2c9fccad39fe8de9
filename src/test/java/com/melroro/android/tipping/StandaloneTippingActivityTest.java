/*
 * Walks from a restaurant's detail screen to a waiter profile and on to the standalone tipping
 * screen. Each screen is started from the intent that the previous activity launched, so the
 * extras pass along as the app sets them. Submitting with the first tip selected records one tips
 * request and then shows an error snackbar. Submitting again with nothing selected finishes the
 * screen.
 */
package com.melroro.android.tipping;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.WithScreen;
import com.melroro.android.profilewaiter.ProfileWaiterActivity;
import com.melroro.android.restaurantdetails.RestaurantDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h900dp")
public class StandaloneTippingActivityTest extends WithScreen {

    @Test
    public void aTipFromTheProfileGoesToPaymentWhichCannotPayAndNoTipCloses() throws Exception {
        session("eli@example.com", "guest123");
        RestaurantDetailActivity detail = start(RestaurantDetailActivity.class, new Intent().putExtra("extra_restaurant", nearby(1)));
        until(() -> detail.findViewById(R.id.item_waiter_grid_name) != null);
        ((View) detail.findViewById(R.id.item_waiter_grid_name).getParent()).performClick();
        ProfileWaiterActivity profile = start(ProfileWaiterActivity.class, shadowOf(detail).getNextStartedActivity());
        until(() -> profile.findViewById(R.id.item_waiter_stats_reward_btn) != null);
        profile.findViewById(R.id.item_waiter_stats_reward_btn).performClick();

        // The intent the profile tried to start is handed to start, so the tipping screen receives
        // the profile's extras, including the waiter name shown in the title.
        StandaloneTippingActivity a = start(StandaloneTippingActivity.class, shadowOf(profile).getNextStartedActivity());
        assertEquals("Bonus Tip Ana", ((Toolbar) a.findViewById(R.id.standlone_tipping_toolbar)).getTitle());
        ViewGroup tips = (ViewGroup) a.findViewById(R.id.stadalone_tipping_circlelayout);
        // the guest taps $5
        tips.getChildAt(0).setSelected(true);
        a.findViewById(R.id.standalone_tipping_submit_btn).performClick();
        // The snackbar is polled for because it appears only after the tips call has returned.
        until(() -> a.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("There was an error. Please, try again.",
                ((TextView) a.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // Exactly one tips request reached the backend before the error appeared.
        assertEquals(1, backend.recorded("tips").size());

        tips.getChildAt(0).setSelected(false);
        a.findViewById(R.id.standalone_tipping_submit_btn).performClick();
        // With no tip selected, the submit click finishes the activity.
        assertTrue(a.isFinishing());
    }
}
