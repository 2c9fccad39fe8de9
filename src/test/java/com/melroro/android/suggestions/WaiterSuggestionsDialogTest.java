package com.melroro.android.suggestions;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.melroro.android.R;
import com.melroro.android.WithScreen;
import com.melroro.android.main.MainActivity;
import com.melroro.library.session.SessionManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WaiterSuggestionsDialogTest extends WithScreen {

    @Test
    public void theFollowingFeedSuggestsNearbyWaitersToFollow() throws Exception {
        session("dana@example.com", "guest123");
        SessionManager.getLocationManager().setLatitude(40.7128);
        SessionManager.getLocationManager().setLongitude(-74.0060);
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.action_following);
        idle();
        main.findViewById(R.id.main_header_btn).performClick();
        idle();
        WaiterSuggestionsDialog d = (WaiterSuggestionsDialog) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)
                .getChildFragmentManager().findFragmentByTag(WaiterSuggestionsDialog.TAG);
        RecyclerView list = (RecyclerView) d.getView().findViewById(R.id.waiter_suggestions_rv);
        for (int i = 0; i < 30; i++) idle();
        System.out.println("DBG " + list.getAdapter().getItemCount() + " " + backend.recorded("requests"));
    }
}
