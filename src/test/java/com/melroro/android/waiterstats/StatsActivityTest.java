/*
 * Posts one flair for user 101 and signs the waiter in. It then opens StatsActivity and reads the
 * follower, request and flair counters from its views. The follower count is polled because the
 * figures fill in after the stats load. The other counters are read once that count shows 1.
 */
package com.melroro.android.waiterstats;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.WithStoredSession;
import com.melroro.library.api.flairs.FlairsApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class StatsActivityTest extends WithStoredSession {

    private static String text(Activity a, int id) {
        // Returns the view's current text, so each counter is compared as a string.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void statsShowTheWaitersFigures() throws Exception {
        FlairsApi.ProfileFlairs flairs = new FlairsApi.ProfileFlairs();
        flairs.userId = 101;
        flairs.flairs = Collections.singletonList("flair2");
        // The flair post is waited on before sign-in, so the stats fetched afterwards already
        // include it.
        data().getApi(FlairsApi.class).postWaiterFlairs(flairs).toBlocking().first();
        session("ana@example.com", "waiter123");

        Activity a = Robolectric.buildActivity(StatsActivity.class, new Intent(app, StatsActivity.class)).setup().get();
        until(() -> text(a, R.id.fragment_waiter_profile_followers_tv).equals("1"));
        assertEquals("2", text(a, R.id.fragment_waiter_profile_requests_tv));
        assertEquals("6", text(a, R.id.fragment_waiter_prof_flair2));
        assertEquals("3", text(a, R.id.fragment_waiter_prof_flair3));
    }
}
