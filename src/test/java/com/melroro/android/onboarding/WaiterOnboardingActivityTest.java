/*
 * Walks a new waiter through onboarding: profile fields, pairing a restaurant, phone verification
 * with the backend-recorded sms code, the tutorial and the invite step. It ends by expecting
 * MainActivity to start. The restaurant picker's search is skipped by handing the pairing dialog a
 * hand-built place and confirming its alert. The final checks read the recorded user, who must be
 * paired, verified and done with onboarding, and the stored session's user type.
 */
package com.melroro.android.onboarding;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithScreens;
import com.melroro.android.main.MainActivity;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog;
import com.melroro.android.session.Session;
import com.melroro.library.api.places.GooglePlaces;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WaiterOnboardingActivityTest extends WithScreens {

    @Test
    public void aNewWaiterRegistersPairsARestaurantVerifiesThePhoneAndReachesTheHome() throws Exception {
        // Location and contacts access are granted before setup, so no permission request
        // interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS);
        WaiterOnboardingActivity a = Robolectric.buildActivity(WaiterOnboardingActivity.class, new Intent()).setup().get();

        // Profile
        type(a, R.id.waiter_onboarding_username_et, "gus");
        type(a, R.id.waiter_onboarding_first_et, "Gus");
        type(a, R.id.waiter_onboarding_last_et, "Hale");
        type(a, R.id.waiter_onboarding_email_et, "gus@example.com");
        type(a, R.id.waiter_onboarding_pw_et, "gus-secret");
        // The fab submits the profile and moves the activity on to the restaurant picker.
        a.findViewById(R.id.activity_waiter_onboarding_fab).performClick();

        // Pair a restaurant: the picker's search asks Google Places by its fixed host, so the test picks the place as a tap on a result does
        until(() -> a.getSupportFragmentManager().findFragmentByTag("rest_picker_tag") != null);
        // The place holds only an id and a name. After it is handed to the dialog, the positive
        // button of the latest alert confirms the pairing.
        GooglePlaces.PlaceAutoComplete place = new GooglePlaces.PlaceAutoComplete();
        place.placeId = "place-trattoria";
        place.name = "Broadway Trattoria";
        ((RestaurantPairingDialog) a.getSupportFragmentManager().findFragmentByTag("rest_picker_tag")).onRestaurantSelected(place);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Phone
        until(() -> a.findViewById(R.id.fragment_phone_validation_number_et) != null);
        type(a, R.id.fragment_phone_validation_number_et, "2125550177");
        a.findViewById(R.id.fragment_phone_validation_btn).performClick();
        // The verification code is read from the sms the backend recorded, the same code a user
        // would receive.
        JsonObject sms = await("sms", 1).get(0);
        // The code field is awaited by visibility, as the call assumes the view is already there.
        until(() -> a.findViewById(R.id.fragment_phone_validation_code_et).isShown());
        type(a, R.id.fragment_phone_validation_code_et, sms.get("code").getAsString());
        a.findViewById(R.id.activity_waiter_onboarding_fab).performClick();

        // Tutorial to its end, then skip the invites
        until(() -> a.getSupportFragmentManager().findFragmentByTag("tutorial_fragment_tag") != null);
        // The forward control is a TextView whose label changes; on the last tutorial page it
        // reads the get_started string.
        TextView forward = (TextView) a.findViewById(R.id.tutorial_nav_fwd_iv);
        while (!forward.getText().toString().equals(a.getString(R.string.get_started))) forward.performClick();
        // After the loop the label reads get_started, so this extra click leaves the tutorial and
        // opens the invite step.
        forward.performClick();
        until(() -> a.findViewById(R.id.fragment_invite_all_cancel_btn) != null);
        // Cancelling the invite step skips inviting contacts.
        a.findViewById(R.id.fragment_invite_all_cancel_btn).performClick();

        // peek leaves the Intent queued for getNextStartedActivity on the next line.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject gus = backend.recorded("users").stream().filter(u -> u.get("email").getAsString().equals("gus@example.com")).findFirst().get();
        // The paired restaurant must come back as establishment 3, the first entry of the waiter's
        // establishments.
        assertEquals(3, gus.getAsJsonArray("establishments").get(0).getAsLong());
        assertTrue(gus.get("phone_verified").getAsBoolean());
        assertTrue(gus.get("onboarding_complete").getAsBoolean());
        // The stored session's user must carry the userType staff.
        assertEquals("staff", new Session().getUser().userType);
    }
}
