/*
 * Checks that BaseNetworkFragment turns the system connectivity broadcast into callbacks. A
 * minimal Watcher subclass records each callback. The test sends CONNECTIVITY_ACTION broadcasts
 * while the host activity is running, after a pause and resume, and after a stop. A repeated
 * "down" must produce no second callback, and a change while the activity is stopped must produce
 * none at all.
 */
package com.melroro.android.network;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.melroro.android.base.BaseNetworkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    /**
     * Does no injection and only records "up" and "down" in the order they arrive.
     */
    public static class Watcher extends BaseNetworkFragment {
        final List<String> heard = new ArrayList<>();

        @Override public void inject() {}

        @Override public String getFragmentTag() {
            return "watcher";
        }

        @Override public void networkAvailable() {
            heard.add("up");
        }

        @Override public void networkUnavailable() {
            heard.add("down");
        }
    }

    /**
     * The state is expressed through EXTRA_NO_CONNECTIVITY, so up = false sends the extra as true;
     * idling the main looper delivers the broadcast before the caller asserts.
     */
    private static void connectivity(boolean up) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFragmentIsToldOnceWhenTheNetworkGoesAndComesBack() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        Watcher watcher = new Watcher();
        screen.get().getSupportFragmentManager().beginTransaction().add(watcher, "watcher").commitNow();
        // The fragment reports connected from the start, before any broadcast is sent.
        assertTrue(watcher.isConnected());

        connectivity(false);
        assertFalse(watcher.isConnected());
        // This second "down" repeats the last state and adds nothing, so the list below holds a
        // single "down".
        connectivity(false);
        connectivity(true);
        assertEquals(Arrays.asList("down", "up"), watcher.heard);

        // Covered for a while by another screen, then back.
        screen.pause().resume();
        // After a pause and resume the fragment still hears changes.
        connectivity(false);
        assertEquals(Arrays.asList("down", "up", "down"), watcher.heard);

        screen.pause().stop();
        // The activity is stopped, so this "up" is not recorded and the list stays at three
        // entries.
        connectivity(true);
        assertEquals(3, watcher.heard.size());
    }
}
