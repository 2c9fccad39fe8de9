/*
 * Checks how the main screen starts by session state. With no session it opens the sign-in screen.
 * A stored guest session shows the restaurants home with no mode switch and fills the cuisine,
 * flair, avatar and guest incentive caches from the server. Staff start on the waiter menu, switch
 * to the guest home and back, and the mode survives recreation. The session check ends the session
 * and opens sign-in only after the server refuses the session, not when the server cannot be
 * reached.
 */
package com.melroro.android.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melroro.android.R;
import com.melroro.android.WithScreens;
import com.melroro.android.launch.LaunchActivity;
import com.melroro.android.util.AvatarManager;
import com.melroro.android.util.CuisineCache;
import com.melroro.android.util.FlairsCache;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.user.UsersApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends WithScreens {

    private static Fragment home(MainActivity a) {
        // The fragment in the main container is what these tests treat as the current home screen.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Test
    public void withoutASessionTheLauncherOpensSignIn() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Running the main looper's queued work lets the redirect be started before the next
        // intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStoredGuestSessionShowsTheGuestHomeAndFillsTheConfigCaches() throws Exception {
        CuisineCache.initializeCuisines(null);
        FlairsCache.initialize(null);
        AvatarManager.init(new ArrayList<>());
        // The caches are emptied first, so the values checked below can only come from this start
        // of the screen.
        IncentivesUtil.setGuestIncentiveInfo(app, null);
        session("dana@example.com", "guest123");

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All four conditions are waited on together, since the caches fill independently of the
        // home fragment.
        until(() -> home(a) instanceof RestaurantsFragment && new AvatarManager().getAvatarUrl(0).length() > 0
                && CuisineCache.getCuisineList() != null && IncentivesUtil.getGuestIncentiveInfo() != null);
        assertEquals(8, CuisineCache.getCuisineList().size());
        assertEquals("https://images.example/cuisines/italian.jpg", CuisineCache.getCuisineImage("Italian"));
        // The flairs keep the server's order, with "flair7" first, not a sorted one.
        assertEquals(Arrays.asList("flair7", "flair2", "flair3", "flair4", "flair5", "flair6"), FlairsCache.getFlairsCache());
        assertEquals("https://images.example/avatars/1.png", new AvatarManager().getAvatarUrl(0));
        // A delta of 0 requires exactly 5.0.
        assertEquals(5.0, IncentivesUtil.getGuestIncentiveInfo().amount, 0);
        // A guest has no mode switch
        assertEquals(View.GONE, a.findViewById(R.id.activity_main_switch_waiter_mode_ib).getVisibility());
    }

    @Test
    public void staffSwitchBetweenTheWaiterMenuAndTheGuestHomeAndKeepTheModeOnRecreation() throws Exception {
        session("ana@example.com", "waiter123");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> home(c.get()) instanceof WaiterMenuFragment);
        View modeSwitch = c.get().findViewById(R.id.activity_main_switch_waiter_mode_ib);
        // In waiter mode the toolbar switch is hidden; the menu's own switch item is the way out.
        assertEquals(View.GONE, modeSwitch.getVisibility());

        c.get().findViewById(R.id.nav_switch_mode).performClick();
        until(() -> home(c.get()) instanceof RestaurantsFragment);
        assertEquals(View.VISIBLE, modeSwitch.getVisibility());

        // recreate destroys and rebuilds the activity in the same controller, and the guest home
        // must come back rather than the waiter menu.
        c.recreate();
        until(() -> home(c.get()) instanceof RestaurantsFragment);
        c.get().findViewById(R.id.activity_main_switch_waiter_mode_ib).performClick();
        until(() -> home(c.get()) instanceof WaiterMenuFragment);
    }

    @Test
    public void onlyA401FromTheSessionCheckEndsTheSession() throws Exception {
        session("dana@example.com", "guest123");
        // commit writes the address before the activity is built, so this activity's session check
        // goes to that address.
        app.getSharedPreferences("shared_preferences_base_url", 0).edit().putString("pref_base_url", "http://127.0.0.1:1").commit();
        // An unreachable server keeps the session
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> home(offline) instanceof RestaurantsFragment);
        // The sleep gives the failing request time to return before the main looper runs its
        // callback; without it a late redirect could slip past the assertion.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No started activity means the session was kept.
        assertNull(shadowOf(offline).getNextStartedActivity());

        app.getSharedPreferences("shared_preferences_base_url", 0).edit().putString("pref_base_url", backend.baseUrl()).commit();
        // Logging out on the server ends the session there while the app still has it stored, so
        // the next session check is refused.
        data().getApi(UsersApi.class).logOut().toBlocking().first();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LaunchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The main activity finishes after starting the sign-in screen.
        assertTrue(a.isFinishing());
    }
}
