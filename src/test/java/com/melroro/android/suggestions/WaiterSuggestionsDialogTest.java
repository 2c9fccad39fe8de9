/*
 * Drives the following screen from start to end. A guest is signed in and given a fixed location,
 * the waiter suggestions dialog is opened from the following feed's header, and the single
 * suggested waiter is followed. The dialog's presenter gets its connection callback by hand so its
 * work can begin. The test then polls the list and the recorded backend users until the follow
 * shows up.
 */
package com.melroro.android.suggestions;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonPrimitive;
import com.melroro.android.R;
import com.melroro.android.WithScreen;
import com.melroro.android.main.MainActivity;
import com.melroro.library.session.SessionManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WaiterSuggestionsDialogTest extends WithScreen {

    @Test
    public void theFollowingFeedSuggestsNearbyWaitersToFollow() throws Exception {
        session("dana@example.com", "guest123");
        // The coordinates are set before MainActivity starts, so they are already in place when
        // the suggestions are loaded.
        SessionManager.getLocationManager().setLatitude(40.7128);
        SessionManager.getLocationManager().setLongitude(-74.0060);
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.action_following);
        // idle() runs the work the menu click posted, so the header view exists before it is
        // clicked.
        idle();
        main.findViewById(R.id.following_waiter_sugg_header_view).performClick();
        idle();
        // The dialog is held in the child fragment manager of the fragment in the main container,
        // not in the activity's manager, so it is looked up there by its TAG.
        WaiterSuggestionsDialog d = (WaiterSuggestionsDialog) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)
                .getChildFragmentManager().findFragmentByTag(WaiterSuggestionsDialog.TAG);
        // Play services, absent here, would answer the dialog's client: connected, no location permission yet
        ((GoogleApiClient.ConnectionCallbacks) d.presenter).onConnected(null);

        RecyclerView list = (RecyclerView) d.getView().findViewById(R.id.waiter_suggestions_rv);
        // The list fills only after the fetch returns, so the test polls until exactly one row is
        // laid out.
        until(() -> list.getChildCount() == 1);
        assertEquals("Ben Carter", ((TextView) list.getChildAt(0).findViewById(R.id.item_waiter_suggestion_name_tv)).getText().toString());
        assertEquals("Tribeca Noodle House | 0.4mi", ((TextView) list.getChildAt(0).findViewById(R.id.item_waiter_suggestion_info_tv)).getText().toString());
        list.getChildAt(0).findViewById(R.id.item_waiter_suggestion_follow_tb).performClick();
        // The users record at index 3 is the one checked, and the poll waits until id 102 appears
        // in its following array.
        until(() -> backend.recorded("users").get(3).getAsJsonArray("following").contains(new JsonPrimitive(102)));
    }
}
