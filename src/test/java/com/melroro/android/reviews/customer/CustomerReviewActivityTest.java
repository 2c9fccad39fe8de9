/*
 * Robolectric test of a waiter's review of a guest. Signed in as the waiter, the test removes the
 * guest's local row and opens the review screen for request 1. It turns on the report through the
 * presenter, types a note and sends. The backend must then hold one staff review and one report
 * for guest 201. After the dialog is confirmed, the screen must finish and the note must come back
 * as the stored thank-you setting.
 */
package com.melroro.android.reviews.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.android.inbox.WithSession;
import com.melroro.android.session.Session;
import com.melroro.library.models.TableRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class CustomerReviewActivityTest extends WithSession {

    @Test
    public void theWaiterThanksAGuestAndReportsHer() throws Exception {
        signInAs("ana@example.com", "waiter123");
        // Request 1 is the table request the guest held with this waiter.
        TableRequest request = request(1);
        // the guest comes from users/bulkfetch, which lands after the screen's bulk subscription is in place
        app.getContentResolver().delete(Uri.parse(UserDbContract.CONTENT_URI), UserDbContract.COLUMN_USER_ID + "=?", new String[]{"201"});
        // as a thank-you note's row opens it
        Intent intent = new Intent(app, CustomerReviewActivity.class)
                .putParcelableArrayListExtra("extra_requests", new ArrayList<TableRequest>(Collections.singletonList(request)))
                .putExtra("extra_position", 0);
        CustomerReviewActivity activity = Robolectric.buildActivity(CustomerReviewActivity.class, intent).setup().get();
        TextView header = (TextView) activity.findViewById(R.id.fragment_customer_review_header);
        // The header names the guest only after user 201 has been fetched again, so waiting on it
        // proves the bulk fetch landed.
        until(() -> header.getText().toString().startsWith("How was Dana on "));

        // no view sets the presenter's report switch
        ((CustomerReviewFragment) activity.getSupportFragmentManager().getFragments().get(0)).presenter.setBlockCustomer(true);
        ((EditText) activity.findViewById(R.id.fragment_customer_thank_you_edittext)).setText("Thanks for coming!");
        activity.findViewById(R.id.customer_review_send_btn).performClick();
        // The review and the report are separate posts, so the test waits until both are recorded.
        until(() -> backend.recorded("staff_reviews").size() == 1 && backend.recorded("reports").size() == 1);
        JsonObject review = backend.recorded("staff_reviews").get(0);
        assertEquals(1, review.get("tablerequest_id").getAsLong());
        assertEquals("Thanks for coming!", review.get("note").getAsString());
        JsonObject report = backend.recorded("reports").get(0);
        assertEquals(201, report.get("customer_id").getAsLong());
        // The report's reason carries the request id, 1, after a fixed prefix.
        assertEquals("Out of TR: 1", report.get("reason").getAsString());

        // kept as the default note, then the last review closes the screen
        until(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishes once the positive button keeps the note.
        until(activity::isFinishing);
        // The setting is read back from the server through Session, blocking on the first answer,
        // and polled until the note is stored.
        until(() -> "Thanks for coming!".equals(new Session().fetchSettings().toBlocking().first().settingsMap.get("waiter_thank_you_notes")));
    }
}
