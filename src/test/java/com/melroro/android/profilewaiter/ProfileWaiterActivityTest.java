/*
 * Checks the waiter profile screen opened from a profile link. A guest viewer sees the waiter's
 * name and request button, and the backend records a profile view. Following and giving a flair
 * through the fragment's onDismiss reach the server. The last item of the flair list is then
 * checked, and tapping its row opens a description. A second test opens the same link as that
 * waiter and expects the rate, reward and follow controls to be gone.
 */
package com.melroro.android.profilewaiter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melroro.android.R;
import com.melroro.android.WithScreen;
import com.melroro.android.ui.pickers.FlairPickerDialog;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ProfileWaiterActivityTest extends WithScreen {

    @Test
    public void aProfileLinkShowsTheWaiterWhoIsViewedFollowedAndGivenAFlair() throws Exception {
        session("eli@example.com", "guest123");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.profiles.example/viewprofile/101"));
        // The link must resolve to ProfileWaiterActivity through the app's intent filters before
        // the activity is started with it.
        assertEquals(ProfileWaiterActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        ProfileWaiterActivity a = start(ProfileWaiterActivity.class, link);
        // The profile loads asynchronously, so the name view is awaited before the texts are read.
        until(() -> a.findViewById(R.id.fragment_waiter_profile_name_tv) != null);
        assertEquals("Ana Lopez", ((TextView) a.findViewById(R.id.fragment_waiter_profile_name_tv)).getText().toString());
        assertEquals("Ask Ana for a Table", ((TextView) a.findViewById(R.id.fragment_waiter_public_profile_request_btn)).getText().toString());
        // Opening the profile records a view for user 101.
        assertEquals(101, await("profileviews", 1).get(0).get("user_id").getAsLong());
        ProfileWaiterFragment profile = (ProfileWaiterFragment) a.getSupportFragmentManager().findFragmentByTag(ProfileWaiterFragment.TAG_FRAGMENT);

        // The follow toggle is pressed here; its effect is awaited further down, after the flair
        // is sent.
        a.findViewById(R.id.fragment_waiter_profile_follow_tb).performClick();
        // the flair picker's answer
        profile.onDismiss(Collections.singletonList(new FlairPickerDialog().new FlairItem("flair3", 0)));
        // The recorded flairs field is the JSON array ["flair3"], the single item handed to
        // onDismiss.
        JsonObject flair = await("flairs", 1).get(0);
        assertEquals(101, flair.get("user_id").getAsLong());
        assertEquals("[\"flair3\"]", flair.get("flairs").toString());
        // The fifth recorded user's following list must gain 101.
        until(() -> backend.recorded("users").get(4).getAsJsonArray("following").contains(new JsonPrimitive(101)));

        // the flair list, most given first, and a flair's description
        profile.recyclerView.scrollToPosition(profile.recyclerView.getAdapter().getItemCount() - 1);
        // Scrolling to the last position makes that item bind, so its title view can be found.
        until(() -> a.findViewById(R.id.item_flair_stat_title) != null);
        assertEquals("Friendly", ((TextView) a.findViewById(R.id.item_flair_stat_title)).getText().toString());
        ((View) a.findViewById(R.id.item_flair_stat_title).getParent()).performClick();
        // Tapping the row, the title's parent, opens a dialog with the flair's description.
        assertEquals("Made you feel welcome from start to finish.", ((TextView) a.findViewById(R.id.dialog_flair_desc_tv)).getText().toString());
    }

    /** A waiter's own profile offers no rating, tip or follow. */
    @Test
    public void aWaitersOwnProfileHasNoRateRewardOrFollow() throws Exception {
        session("ana@example.com", "waiter123");
        // The same link is opened while signed in as the waiter being viewed.
        ProfileWaiterActivity a = start(ProfileWaiterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.profiles.example/viewprofile/101")));
        until(() -> a.findViewById(R.id.fragment_waiter_profile_name_tv) != null);
        // Each of the three controls must be GONE, not merely invisible.
        for (int id : new int[] {R.id.item_waiter_stats_rate_btn, R.id.item_waiter_stats_reward_btn, R.id.fragment_waiter_profile_follow_tb}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
    }
}
