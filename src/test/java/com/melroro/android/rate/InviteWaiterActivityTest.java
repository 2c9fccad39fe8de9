/*
 * Checks the invite screen for waiters, opened as a guest in setUp. One test sends a phone invite
 * and then, in a second activity, a suggestion of a waiter by name and restaurant, checking what
 * the backend records each time. The other checks when done turns on, and that back leaves the
 * suggestion form before closing the screen.
 */
package com.melroro.android.rate;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithScreen;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InviteWaiterActivityTest extends WithScreen {

    private InviteWaiterActivity a;

    /**
     * Runs before each test, and is called again in the first test to get a fresh activity.
     */
    @Before
    public void open() {
        session("dana@example.com", "guest123");
        a = start(InviteWaiterActivity.class, new Intent());
    }

    /**
     * Sets the text directly on the field with the given id.
     */
    private void type(int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    @Test
    public void theInviteAndTheSuggestionReachTheServer() throws Exception {
        type(R.id.waiter_invite_cc_et, "+1");
        type(R.id.waiter_invite_number_et, "(212) 555-0199");
        a.findViewById(R.id.waiter_invite_done_btn).performClick();
        // The country code and the formatted number reduce to digits only: "+1" and "(212)
        // 555-0199" become 12125550199.
        assertEquals("12125550199", await("contacts", 1).get(0).get("phone").getAsString());
        // The invite carries the same normalized number with the target staff.
        JsonObject invite = recorded("invites", 1).get(0);
        assertEquals("12125550199", invite.get("phone").getAsString());
        assertEquals("staff", invite.get("target").getAsString());
        until(a::isFinishing);

        // The first activity has finished, so a new one is opened for the suggestion.
        open();
        // The name button switches the form from a phone invite to a suggestion.
        a.findViewById(R.id.waiter_invite_name_btn).performClick();
        type(R.id.waiter_invite_name_et, "Fay");
        type(R.id.waiter_invite_rest_name_et, "Duane Street Bistro");
        a.findViewById(R.id.waiter_invite_done_btn).performClick();
        JsonObject prospect = await("prospects", 1).get(0);
        assertEquals("Fay", prospect.get("waiter_name").getAsString());
        assertEquals("Duane Street Bistro", prospect.get("establishment_name").getAsString());
        until(a::isFinishing);
    }

    /** Done needs both fields of the form in use; back leaves the suggestion form before the screen. */
    @Test
    public void doneNeedsTheFormFilledAndBackLeavesTheSuggestion() {
        View done = a.findViewById(R.id.waiter_invite_done_btn);
        type(R.id.waiter_invite_cc_et, "+1");
        // The country code alone leaves done off.
        assertFalse(done.isEnabled());
        type(R.id.waiter_invite_number_et, "2125550199");
        assertTrue(done.isEnabled());

        a.findViewById(R.id.waiter_invite_name_btn).performClick();
        type(R.id.waiter_invite_name_et, "Fay");
        // With only the name filled on the suggestion form, done is off again until the restaurant
        // is typed.
        assertFalse(done.isEnabled());
        type(R.id.waiter_invite_rest_name_et, "Bistro");
        assertTrue(done.isEnabled());

        // The first back returns from the suggestion form, so the name button shows again and the
        // activity stays open.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.waiter_invite_name_btn).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // The second back finishes the activity.
        assertTrue(a.isFinishing());
    }
}
