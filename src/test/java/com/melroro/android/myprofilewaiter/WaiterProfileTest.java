/*
 * Edits Ana's waiter profile, opened from the waiter menu. A new first name saved through the
 * floating button must reach both the session user and the first user the backend recorded. An
 * image picked from the gallery and confirmed must end up as an uploaded URL that is the same in
 * the session and on that user.
 */
package com.melroro.android.myprofilewaiter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithWaiter;
import com.melroro.library.session.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WaiterProfileTest extends WithWaiter {

    @Test
    public void editsAndAPickedImageReachTheUser() throws Exception {
        WaiterProfileActivity profile = open(WaiterProfileActivity.class, tapMenu(waiterMenu(), R.id.nav_profile));
        ((EditText) profile.findViewById(R.id.waiter_profile_first_et)).setText("Anna");
        profile.findViewById(R.id.waiter_profile_fab).performClick();
        // Saving is asynchronous, so the test waits for the session user to carry the new name
        // before reading the backend.
        until(() -> "Anna".equals(SessionManager.getSessionUser().firstName));
        // The first recorded user is Ana, whose stored name must now read "Anna".
        JsonObject ana = backend.recorded("users").get(0);
        assertEquals("Anna", ana.getAsJsonObject("name").get("first").getAsString());

        // Storage permissions are granted before the picture flow starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.waiter_profile_profile_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choosing the first list entry starts the gallery picker; its intent is kept so the
        // result can be fed back to it.
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        // Returns the test photo's file URI as the picked image.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo()))));
        // Lets the result be processed so the confirmation dialog exists before its button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new URL must lie under the backend's /uploads/ path.
        until(() -> SessionManager.getSessionUser().profileImageUrl.startsWith(backend.baseUrl() + "/uploads/"));
        assertEquals(SessionManager.getSessionUser().profileImageUrl, ana.get("profile_image_url").getAsString());
    }
}
