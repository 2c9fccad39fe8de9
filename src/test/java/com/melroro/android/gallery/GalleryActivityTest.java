/*
 * Checks that the gallery screen loads and shows the image whose URL arrives in the extra_image
 * extra, and that it shows a toast and finishes when the extra is absent. The image is uploaded
 * first, so the URL points at real content on the test backend.
 */
package com.melroro.android.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.melroro.android.R;
import com.melroro.android.WithScreen;
import com.melroro.library.api.images.ImagesApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GalleryActivityTest extends WithScreen {

    @Test
    public void showsTheImageItWasGiven() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30×20 bitmap compressed as lossless PNG; its width of 30 is what the test checks after
        // loading.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = data().getApi(ImagesApi.class).uploadFile(RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))
                .toBlocking().first();

        GalleryActivity a = start(GalleryActivity.class, new Intent().putExtra("extra_image", url));
        ImageView image = (ImageView) a.findViewById(R.id.fragment_gallery_iv);
        // Loading does not finish inside start, so the test waits until the view holds a
        // BitmapDrawable.
        until(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void withoutAnImageItSaysSoAndCloses() {
        // An intent with no extras at all.
        GalleryActivity a = start(GalleryActivity.class, new Intent());
        assertEquals("No image to show.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
