/*
 * Walks a new guest through customer onboarding against the test backend. The flow picks a profile
 * photo, fills the profile fields and submits. It then enters a phone number, reads back the
 * verification code the backend recorded for the sms and types it in. After declining the promo
 * code it expects MainActivity to start. Finally it checks the stored user record and the local
 * session.
 */
package com.melroro.android.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithScreens;
import com.melroro.android.main.MainActivity;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.session.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerOnboardingActivityTest extends WithScreens {

    @Test
    public void aNewGuestRegistersVerifiesThePhoneAndReachesTheHome() throws Exception {
        // Storage, location and contacts access are granted before the activity is built, so no
        // permission request is outstanding during the flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        CustomerOnboardingActivity a = Robolectric.buildActivity(CustomerOnboardingActivity.class, new Intent()).setup().get();

        // Profile: a photo from the gallery, names, email, password
        ImageView photoView = (ImageView) a.findViewById(R.id.customer_onboarding_profile_iv);
        photoView.performClick();
        // The first item of the photo chooser dialog is clicked, which starts the activity the
        // next line answers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The result is matched to the Intent that was just started and carries the test photo as
        // a file Uri.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo()))));
        // The text fields are filled only once the chosen photo is showing.
        until(() -> photoView.getDrawable() != null);
        type(a, R.id.customer_onboarding_first_et, "Fay");
        type(a, R.id.customer_onboarding_last_et, "Green");
        type(a, R.id.customer_onboarding_email_et, "fay@example.com");
        type(a, R.id.customer_onboarding_pw_et, "fay-secret");
        a.findViewById(R.id.activity_customer_onboarding_fab).performClick();

        // Phone: the number, then the code the server sent
        until(() -> a.findViewById(R.id.fragment_phone_validation_number_et) != null);
        type(a, R.id.fragment_phone_validation_number_et, "2125550199");
        a.findViewById(R.id.fragment_phone_validation_btn).performClick();
        // The code is read from the sms the backend recorded, so the test types exactly what the
        // user would receive.
        JsonObject sms = await("sms", 1).get(0);
        // The code field is awaited by visibility, not presence, since the call assumes the view
        // already exists.
        until(() -> a.findViewById(R.id.fragment_phone_validation_code_et).isShown());
        type(a, R.id.fragment_phone_validation_code_et, sms.get("code").getAsString());
        a.findViewById(R.id.activity_customer_onboarding_fab).performClick();

        // No promo code
        until(() -> a.getSupportFragmentManager().findFragmentByTag("tag_melroro_alertdialog") != null);
        Fragment promo = a.getSupportFragmentManager().findFragmentByTag("tag_melroro_alertdialog");
        // Answering no skips the promo code step.
        click(promo.getView(), a.getString(R.string.btn_no));
        // peek leaves the Intent queued, so the next line can take it with getNextStartedActivity.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The user is found by email rather than by position; findFirst().get() fails the test if
        // no such user was recorded.
        JsonObject fay = backend.recorded("users").stream().filter(u -> u.get("email").getAsString().equals("fay@example.com")).findFirst().get();
        assertTrue(fay.get("profile_image_url").getAsString().contains("/uploads/"));
        assertTrue(fay.get("phone_verified").getAsBoolean());
        assertTrue(fay.get("onboarding_complete").getAsBoolean());
        // A fresh Session instance must report the guest as logged in.
        assertTrue(new Session().isLoggedIn());
    }
}
