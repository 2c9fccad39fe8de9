package com.melroro.android.myprofileconsumer;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithStoredSession;
import com.melroro.library.util.MediaSelector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Nothing in the app hosts this fragment (no activity or layout names it), so a plain AppCompat
 * activity does.
 */
public class ConsumerProfileFragmentTest extends WithStoredSession {

    @Test
    public void profileEditsReachTheUser() throws Exception {
        session("dana@example.com", "guest123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConsumerProfileFragment f = new ConsumerProfileFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        EditText first = (EditText) f.getView().findViewById(R.id.consumer_profile_first_et);
        assertEquals("Dana", first.getText().toString());
        View fab = f.getView().findViewById(R.id.consumer_profile_fab);
        assertEquals(View.GONE, fab.getVisibility());

        first.setText("Danielle");
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        until(() -> fab.getVisibility() == View.GONE);
        JsonObject dana = user(201);
        assertEquals("Danielle", dana.getAsJsonObject("name").get("first").getAsString());
        assertEquals("dana@example.com", dana.get("email").getAsString());
        assertEquals("Danielle", data().getSession().firstName);

        MediaSelector.cameraPath = photo();
        f.onActivityResult(100, Activity.RESULT_OK, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> dana.get("profile_image_url").getAsString().contains("/uploads/"));
        until(() -> data().getSession().profileImageUrl.equals(dana.get("profile_image_url").getAsString()));
    }
}
