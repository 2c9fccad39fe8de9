/*
 * Exercises the table request flow for a stored session. A guest opens the first time slot from
 * the home list and submits, and the backend records the request. A second request then cancels
 * the first one after confirmation. A guest without a verified phone is stopped by a prompt that
 * sends them to phone validation, and no request is made. The open helper builds each
 * TableRequestActivity, and submit waits for the fragment's content before it presses submit.
 */
package com.melroro.android.table;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.main.MainActivity;
import com.melroro.android.main.WithStoredSession;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.library.util.TableSessionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TableRequestTest extends WithStoredSession {

    /**
     * setup() takes the activity through its full start lifecycle, so its fragment is attached
     * before submit looks it up.
     */
    private static TableRequestActivity open(Intent request) {
        return Robolectric.buildActivity(TableRequestActivity.class, request).setup().get();
    }

    private static void submit(TableRequestActivity screen) throws Exception {
        TableRequestFragment f = (TableRequestFragment) screen.getSupportFragmentManager().findFragmentByTag(TableRequestFragment.TAG_FRAGMENT);
        // Submit is pressed only once the slot data has been handled, shown either as a pager with
        // an adapter or as the visible empty state.
        until(() -> f.viewPager.getAdapter() != null || f.emptyStateView.getVisibility() == View.VISIBLE);
        f.mSubmitButton.performClick();
    }

    private static String str(JsonObject o, String key) {
        // Numeric and text values both come back as strings, so user_id 201 compares as "201".
        return o.get(key).getAsString();
    }

    @Test
    public void aGuestWithAVerifiedPhoneRequestsATableAndCancelsIt() throws Exception {
        MainActivity main = launch("dana@example.com", "guest123");
        Intent request = firstSlot(main, loadedList(main));
        TableRequestActivity screen = open(request);
        submit(screen);
        // await is given the count 3. The record at index 2, the third one, is the one this
        // submission adds.
        JsonObject held = await("tablerequests", 3).get(2);
        assertEquals("201", str(held, "user_id"));
        assertEquals("1", str(held, "establishment_id"));
        assertEquals("open", str(held, "status"));
        until(screen::isFinishing);

        // back on the home screen the request is the active one; the next request offers to cancel it
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent());
        // The second open waits until the request counts as active, so that the cancel prompt
        // appears on it.
        until(TableSessionUtil::hasActiveRequest);
        TableRequestActivity again = open(request);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        submit(again);
        // Confirming the prompt turns the earlier record at index 2 to canceled, and the
        // submission adds a fourth record that is open.
        List<JsonObject> all = await("tablerequests", 4);
        assertEquals("canceled", str(all.get(2), "status"));
        assertEquals("open", str(all.get(3), "status"));
    }

    @Test
    public void aGuestWithoutAVerifiedPhoneIsSentToVerifyItFirst() throws Exception {
        MainActivity main = launch("eli@example.com", "guest123");
        TableRequestActivity screen = open(firstSlot(main, loadedList(main)));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_dialog_phone_valid_prompt), ((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's posted work start the validation activity before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent verify = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomerOnboardingActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("action_validate_phone_number", verify.getAction());
        // The tablerequests count is still 2, so the prompt stopped any new request from being
        // recorded.
        assertEquals(2, backend.recorded("tablerequests").size());
    }
}
