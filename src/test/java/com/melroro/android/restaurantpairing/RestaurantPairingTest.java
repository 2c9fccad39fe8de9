/*
 * Robolectric test of a waiter re-pairing her restaurant from her profile. The profile's
 * restaurant button opens a pairing dialog, and a typed query lists Places results nearest first.
 * She picks one and confirms, and a cuisine picker follows. The backend records then show a single
 * establishment for her, with the picked place id and the chosen cuisine.
 */
package com.melroro.android.restaurantpairing;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithWaiter;
import com.melroro.android.myprofilewaiter.WaiterProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RestaurantPairingTest extends WithWaiter {

    @Test
    public void aPlacesSearchPairsThePickedPlaceInsteadOfTheOldRestaurantAndSetsItsCuisine() throws Exception {
        WaiterProfileActivity profile = open(WaiterProfileActivity.class, tapMenu(waiterMenu(), R.id.nav_profile));
        // Pointing the places URL preference at the test backend makes the search answer from its
        // fixtures rather than a live service.
        app.getSharedPreferences("shared_preferences_base_url", 0).edit().putString("pref_places_url", backend.baseUrl()).commit();
        Button restaurant = (Button) profile.findViewById(R.id.waiter_profile_rest_btn);
        restaurant.performClick();
        // Idling the main looper commits the dialog fragment, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a child of the profile fragment, so it is looked up in that fragment's
        // child manager under "rest_picker_tag".
        RestaurantPairingDialog dialog = (RestaurantPairingDialog) profile.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_waiter_profile).getChildFragmentManager().findFragmentByTag("rest_picker_tag");

        dialog.searchEditText.setText("Street");
        // The clock moves a second after typing, before the test waits for the two predictions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> dialog.adapter != null && dialog.adapter.getItemCount() == 2);
        // Nearest first
        assertEquals("Chambers Street Grill", dialog.adapter.predictionList.get(0).name);
        assertEquals("Duane Street Bistro", dialog.adapter.predictionList.get(1).name);

        // Row 1 is Duane Street Bistro, the second and farther result; the positive button
        // confirms the pairing.
        shown(dialog.restRecyclerView, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cuisine picker is the next dialog, and it is ready once it shows with its list.
        until(() -> ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog cuisines = (AlertDialog) ShadowDialog.getLatestDialog();
        cuisines.getListView().performItemClick(null, 2, 2);
        cuisines.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> restaurant.getText().toString().equals("Duane Street Bistro"));

        JsonObject ana = backend.recorded("users").get(0);
        long paired = ana.getAsJsonArray("establishments").get(0).getAsLong();
        // A single entry means the new restaurant replaced the old one rather than being added
        // beside it.
        assertEquals(1, ana.getAsJsonArray("establishments").size());
        JsonObject duane = backend.recorded("establishments").stream().filter(e -> e.get("establishment_id").getAsLong() == paired).findFirst().get();
        assertEquals("place-duane", duane.get("google_placeid").getAsString());
        assertEquals("[\"Italian\"]", duane.get("cuisines").toString());
    }
}
