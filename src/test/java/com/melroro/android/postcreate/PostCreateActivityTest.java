/*
 * Checks post creation by a waiter. The first test loads the waiter's restaurants into
 * RestaurantUtil, writes a small PNG to a temp file and returns it as the picked image. It then
 * sends a message and checks the recorded post's text, restaurant and uploaded photo URL before
 * the screen finishes. The second test checks that send stays disabled until the message holds
 * more than whitespace.
 */
package com.melroro.android.postcreate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithScreen;
import com.melroro.android.main.RestaurantsDataImpl;
import com.melroro.library.util.RestaurantUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostCreateActivityTest extends WithScreen {

    @Test
    public void aWaiterPostsTextAndAnImage() throws Exception {
        session("ana@example.com", "waiter123");
        // As the waiter menu keeps the waiter's restaurants
        RestaurantUtil.initialize(new RestaurantsDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl())
                .fetchWaiterRestaurants().toBlocking().first().restaurantList);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A real 40x30 PNG is written, so the Uri returned below points at a readable image file.
        File png = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 is passed to compress; PNG output is lossless either way.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PostCreateActivity a = start(PostCreateActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.post_create_message_et)).setText("Oysters tonight");
        a.findViewById(R.id.post_create_image_iv).performClick();
        AlertDialog media = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the media chooser is clicked; the activity it starts is answered on
        // the next line with the PNG.
        media.getListView().performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        a.findViewById(R.id.post_create_send_btn).performClick();

        // Three messages are awaited, and the third, at index 2, is the post made here.
        JsonObject post = await("messages", 3).get(2);
        assertEquals("Oysters tonight", post.get("message").getAsString());
        // The post must be tied to restaurant 1 from the list loaded above.
        assertEquals(1, post.get("establishment_id").getAsLong());
        // The photo is uploaded to the backend, so its URL sits under the backend's /uploads/
        // path.
        assertTrue(post.get("photo_url").getAsString().startsWith(backend.baseUrl() + "/uploads/"));
        until(a::isFinishing);
    }

    @Test
    public void sendWaitsForAMessage() {
        PostCreateActivity a = start(PostCreateActivity.class, new Intent());
        View send = a.findViewById(R.id.post_create_send_btn);
        // Send starts disabled while the message is empty.
        assertFalse(send.isEnabled());
        ((EditText) a.findViewById(R.id.post_create_message_et)).setText("  ");
        // Whitespace alone does not count as a message.
        assertFalse(send.isEnabled());
        ((EditText) a.findViewById(R.id.post_create_message_et)).setText("Oysters");
        assertTrue(send.isEnabled());
    }
}
