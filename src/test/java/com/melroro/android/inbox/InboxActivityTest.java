package com.melroro.android.inbox;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class InboxActivityTest extends WithSession {

    @Test
    public void theWaiterInboxListsHerRequestsAndMarksThePendingOnesRead() throws Exception {
        signInAs("ana@example.com", "waiter123");
        // as the waiter menu opens it
        Intent intent = new Intent(app, InboxActivity.class).putExtra("extra_my_requests", false);
        InboxActivity activity = Robolectric.buildActivity(InboxActivity.class, intent).setup().get();
        InboxWaiterFragment inbox = (InboxWaiterFragment) activity.getSupportFragmentManager().findFragmentByTag(InboxWaiterFragment.TAG_FRAGMENT);

        JsonObject read = await("markread", 1).get(0);
        assertEquals("[2]", read.get("notification_ids").toString());
        assertEquals(101, read.get("by_user_id").getAsLong());

        inbox.onRefresh();
        RecyclerView list = inbox.recyclerView;
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }
}
