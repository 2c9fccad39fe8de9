/*
 * Robolectric tests of the restaurant detail screen, opened with a restaurant from the nearby list
 * as its extra. One test checks the loaded screen: its title, a waiter and a post. It then likes
 * and follows through the fragment's presenter and waits for the backend to record both. Another
 * clears the waiter list and expects the empty state instead of the list. The last tears the
 * screen down while frames are paused, to show that work left queued after destroy does not crash.
 */
package com.melroro.android.restaurantdetails;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.melroro.android.R;
import com.melroro.android.WithScreen;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A screen 900dp tall gives the list room to lay out both rows, so their views can be found by id
 * from the activity.
 */
@Config(qualifiers = "h900dp")
public class RestaurantDetailActivityTest extends WithScreen {

    @Test
    public void showsTheRestaurantItsWaitersAndPostsAndLikesAndFollows() throws Exception {
        session("eli@example.com", "guest123");
        RestaurantDetailActivity a = start(RestaurantDetailActivity.class, new Intent().putExtra("extra_restaurant", nearby(1)));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.fragment_restaurant_detail_rv);
        // The two items are a waiter and a post; the casts below rely on the waiter at index 0 and
        // the message at index 1.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.restaurant_detail_container).getVisibility());
        assertEquals("Chambers Street Grill", ((Toolbar) a.findViewById(R.id.fragment_restaurant_detail_toolbar)).getTitle());
        assertEquals("Ana", ((TextView) a.findViewById(R.id.item_waiter_grid_name)).getText().toString());
        assertEquals("Happy hour 4-6pm today, half-price wings!", ((TextView) a.findViewById(R.id.item_waiter_post_msg_tv)).getText().toString());

        // The detail fragment is the activity's only fragment, so index 0 reaches it and its
        // presenter.
        RestaurantDetailFragment f = (RestaurantDetailFragment) a.getSupportFragmentManager().getFragments().get(0);
        List<SearchItem> items = ((RestaurantDetailFragment.MessageCardAdapter) list.getAdapter()).itemList;
        // the screen has no like or follow control of its own: its presenter's calls
        f.presenter.likeMessage((Message) items.get(1));
        f.presenter.followWaiter((Waiter) items.get(0));
        // The like must add the signed-in guest's id, 202, to the first recorded message's likes.
        // The follow must add waiter 101 to the fifth recorded user's following list.
        until(() -> backend.recorded("messages").get(0).getAsJsonArray("likes").contains(new JsonPrimitive(202))
                && backend.recorded("users").get(4).getAsJsonArray("following").contains(new JsonPrimitive(101)));
    }

    @Test
    public void aRestaurantWithoutWaitersShowsTheEmptyState() {
        Restaurant grill = nearby(1);
        // Clearing the waiters before the screen starts leaves it nothing to list, which selects
        // the empty state.
        grill.waiterList.clear();
        RestaurantDetailActivity a = start(RestaurantDetailActivity.class, new Intent().putExtra("extra_restaurant", grill));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_table_request_empty_state).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fragment_restaurant_detail_rv).getVisibility());
    }

    @Test
    public void leavingWhileTheProgressFadesOutDoesNotCrash() throws Exception {
        // frames run only as the test moves the clock, so the 300 ms fade-out is still running when the guest leaves
        ShadowChoreographer.setPaused(true);
        session("eli@example.com", "guest123");
        ActivityController<RestaurantDetailActivity> screen = Robolectric.buildActivity(RestaurantDetailActivity.class,
                new Intent(app, RestaurantDetailActivity.class).putExtra("extra_restaurant", nearby(1))).setup();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.fragment_restaurant_detail_rv);
        // The adapter appears only once the data has arrived, so the teardown below happens after
        // loading, not before.
        until(() -> list.getAdapter() != null);
        // The activity is destroyed while paused frames keep the fade-out unfinished.
        screen.pause().stop().destroy();
        // Each idle runs whatever is still queued on the main looper after destroy. The test
        // passes if none of it throws.
        for (int i = 0; i < 4; i++) idle();
    }
}
