/*
 * Opens a post from a restaurant's detail screen as a guest, forwarding the exact Intent the
 * detail screen started. It checks the toolbar title, the restaurant name and the message text. It
 * then calls the fragment presenter's like and follow, because the screen has no controls for
 * them, and waits until the backend shows both changes.
 */
package com.melroro.android.postdetail;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.melroro.android.R;
import com.melroro.android.WithScreen;
import com.melroro.android.restaurantdetails.RestaurantDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h900dp qualifier makes the screen 900dp tall for every test in this class.
 */
@Config(qualifiers = "h900dp")
public class PostDetailActivityTest extends WithScreen {

    @Test
    public void showsThePostOpenedFromTheRestaurantAndLikesAndFollows() throws Exception {
        session("eli@example.com", "guest123");
        // The restaurant comes from the nearby helper and goes in under the extra_restaurant key.
        RestaurantDetailActivity detail = start(RestaurantDetailActivity.class, new Intent().putExtra("extra_restaurant", nearby(1)));
        // The post list loads asynchronously, so the message view is awaited before it is tapped.
        until(() -> detail.findViewById(R.id.item_waiter_post_msg_tv) != null);
        detail.findViewById(R.id.item_waiter_post_msg_tv).performClick();

        // The Intent the detail screen started is reused as is, so the post screen gets the same
        // extras a real tap passes.
        PostDetailActivity a = start(PostDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("Ana's Post", ((Toolbar) a.findViewById(R.id.post_detail_toolbar)).getTitle());
        assertEquals("Chambers Street Grill", ((TextView) a.findViewById(R.id.item_followed_rest_name)).getText().toString());
        assertEquals("Happy hour 4-6pm today, half-price wings!", ((TextView) a.findViewById(R.id.item_followed_message_tv)).getText().toString());

        // The post fragment is taken as the first fragment in the manager.
        PostDetailFragment f = (PostDetailFragment) a.getSupportFragmentManager().getFragments().get(0);
        // The message and waiter handed to the presenter are read from the extras the screen was
        // opened with.
        Intent sent = a.getIntent();
        // the screen has no like or follow control of its own: its presenter's calls
        f.presenter.likeMessage(sent.getParcelableExtra(PostDetailFragment.EXTRA_MESSAGE));
        f.presenter.followWaiter(sent.getParcelableExtra(PostDetailFragment.EXTRA_WAITER));
        // The first recorded message must list 202 among its likes, and the fifth recorded user
        // must follow 101.
        until(() -> backend.recorded("messages").get(0).getAsJsonArray("likes").contains(new JsonPrimitive(202))
                && backend.recorded("users").get(4).getAsJsonArray("following").contains(new JsonPrimitive(101)));
    }
}
