/*
 * Drives the guest profile from MainActivity's menu. After Dana's session opens, the profile
 * action puts ConsumerProfileFragment in the main container. The first-name field is edited and
 * saved through the floating button, and the change is checked both on the backend's user 201 and
 * in the stored session. Then a photo path is handed over through onActivityResult and the
 * confirmation dialog is accepted. The test waits until the server's image URL points under
 * /uploads/ and the session holds the same URL.
 */
package com.melroro.android.myprofileconsumer;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithStoredSession;
import com.melroro.android.main.MainActivity;
import com.melroro.library.util.MediaSelector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guest opens the profile from the guest home's menu.
 */
public class ConsumerProfileFragmentTest extends WithStoredSession {

    @Test
    public void aGuestEditsHerNameAndPictureFromTheHomeMenu() throws Exception {
        session("dana@example.com", "guest123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment loads asynchronously, so the menu is only clicked once a fragment
        // fills the container.
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) != null);
        shadowOf(main).clickMenuItem(R.id.action_profile);
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof ConsumerProfileFragment);
        ConsumerProfileFragment f = (ConsumerProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        EditText first = (EditText) f.getView().findViewById(R.id.consumer_profile_first_et);
        assertEquals("Dana", first.getText().toString());
        View fab = f.getView().findViewById(R.id.consumer_profile_fab);

        first.setText("Danielle");
        // Editing reveals the save button; after saving it is hidden again, and the wait below
        // uses that as the sign that the save finished.
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        until(() -> fab.getVisibility() == View.GONE);
        // Dana's user record on the backend, id 201; the waits further down poll this same object
        // for the new image URL.
        JsonObject dana = user(201);
        assertEquals("Danielle", dana.getAsJsonObject("name").get("first").getAsString());
        assertEquals("Danielle", data().getSession().firstName);

        // The camera result arrives with a null data intent, so the picture's path is set on
        // MediaSelector before the result is delivered.
        MediaSelector.cameraPath = photo();
        f.onActivityResult(100, Activity.RESULT_OK, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload completes asynchronously: the test first waits for the server's record to
        // change, then for the session to take the same URL.
        until(() -> dana.get("profile_image_url").getAsString().contains("/uploads/"));
        until(() -> data().getSession().profileImageUrl.equals(dana.get("profile_image_url").getAsString()));
    }
}
