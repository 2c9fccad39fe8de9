/*
 * Drives offer creation end to end in Robolectric: a waiter session is stored, the waiter's
 * restaurants are put into RestaurantUtil, and the activity is built and its preview fragment
 * found by tag. Both share switches are tried and must end up off. A photo path is then fed back
 * through onActivityResult and the message is sent. The test waits for the backend to record the
 * offer and for the activity to finish with RESULT_OK.
 */
package com.melroro.android.offers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithStoredSession;
import com.melroro.library.util.MediaSelector;
import com.melroro.library.util.RestaurantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offer creation as the waiter menu opens it, after the menu has loaded the waiter's restaurants. */
public class OffersCreationActivityTest extends WithStoredSession {

    @Test
    public void anOfferAndItsImageReachTheServerAndSharingFailsCleanly() throws Exception {
        session("ana@example.com", "waiter123");
        // Blocks on the first emitted result, so the list is in RestaurantUtil before the activity
        // is built below.
        RestaurantUtil.initialize(data().fetchWaiterRestaurants().toBlocking().first().restaurantList);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        OffersCreationActivity a = Robolectric.buildActivity(OffersCreationActivity.class, new Intent(app, OffersCreationActivity.class)).setup().get();
        // The preview fragment owns the share switches, the message field and the create button
        // used below.
        OffersPreviewFragment preview = (OffersPreviewFragment) a.getSupportFragmentManager().findFragmentByTag("post_create_fragment_tag");

        // No Twitter login can be had: the switch turns back off. Facebook's login screen opens and is cancelled.
        SwitchCompat twitter = (SwitchCompat) preview.getView().findViewById(R.id.offer_twitter_switch);
        twitter.performClick();
        assertFalse(twitter.isChecked());
        preview.getView().findViewById(R.id.offer_facebook_switch).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        // Answering the login Intent with RESULT_CANCELED and no data plays the user backing out
        // of the Facebook screen.
        shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
        // Neither flag may stay set once both logins have failed.
        assertFalse(preview.shareFeature.getShareOnTwitter() || preview.shareFeature.getShareOnFacebook());

        // The static camera path points at the test photo before the result arrives, because the
        // result itself carries no Intent.
        MediaSelector.cameraPath = photo();
        preview.onActivityResult(100, Activity.RESULT_OK, null);
        ((EditText) preview.getView().findViewById(R.id.offer_message_et)).setText("Tacos 2-for-1 tonight");
        preview.getView().findViewById(R.id.offer_create_fab).performClick();

        // The entry at index 2, the third recorded offer, is the one this flow adds, as the
        // assertions on it show.
        until(() -> backend.recorded("offers").size() == 3);
        JsonObject offer = backend.recorded("offers").get(2);
        assertEquals("Tacos 2-for-1 tonight", offer.get("description").getAsString());
        // The waiter signed in above is expected as user 101 and the offer as restaurant 1.
        assertEquals(101, offer.get("user_id").getAsLong());
        assertEquals(1, offer.get("establishment_id").getAsLong());
        // The image is uploaded to the backend, so its URL must sit under the backend's /uploads/
        // path.
        assertTrue(offer.get("image_url").getAsString().startsWith(backend.baseUrl() + "/uploads/"));
        // The activity closes itself after a successful post and reports RESULT_OK to its caller.
        until(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
