/*
 * Checks the thank-you notes screen for a signed-in waiter. The screen is started with an empty
 * list of table requests in its extra and loads the notes itself. It shows one note, and a tap on
 * that note opens the guest review. The second test recreates the activity twice and checks that
 * the note is still listed. Both tests first call request(1), so there is a past table to leave a
 * note for.
 */
package com.melroro.android.thankyounotes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.inbox.WithSession;
import com.melroro.android.reviews.customer.CustomerReviewActivity;
import com.melroro.library.models.TableRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ThankNoteActivityTest extends WithSession {

    @Test
    public void theNotesListTheGuestsToReviewAndOpenTheirReview() throws Exception {
        signInAs("ana@example.com", "waiter123");
        // Dana's past table and Dana herself, as the start screen stored them
        request(1);
        // as the waiter menu opens it, here before its own fetch of the notes landed
        Intent intent = new Intent(app, ThankNoteActivity.class).putParcelableArrayListExtra("extra_table_requests", new ArrayList<TableRequest>());
        ThankNoteActivity activity = Robolectric.buildActivity(ThankNoteActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.note_rv);
        // The poll waits for three things: an adapter, a count of one and a laid-out child. The
        // child is needed because the next lines read the row through getChildAt.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // The toolbar title carries the note count in parentheses, here 1.
        assertEquals("Thank You Notes (1)", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(true, ((TextView) list.getChildAt(0).findViewById(R.id.item_note_header_tv)).getText().toString().startsWith("Chambers Street Grill"));

        list.getChildAt(0).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review screen receives the list of requests and the tapped position. Request id 1
        // sits at position 0.
        List<TableRequest> requests = review.getParcelableArrayListExtra("extra_requests");
        assertEquals(1, requests.get(0).requestId);
        assertEquals(0, review.getIntExtra("extra_position", -1));
    }

    @Test
    public void turningTheScreenTwiceKeepsTheNotes() throws Exception {
        signInAs("ana@example.com", "waiter123");
        request(1);
        Intent intent = new Intent(app, ThankNoteActivity.class).putParcelableArrayListExtra("extra_table_requests", new ArrayList<TableRequest>());
        ActivityController<ThankNoteActivity> screen = Robolectric.buildActivity(ThankNoteActivity.class, intent).setup();
        // The first adapter is awaited before any recreation, so the initial load is set up before
        // the configuration changes.
        until(() -> ((RecyclerView) screen.get().findViewById(R.id.note_rv)).getAdapter() != null);
        // The second recreation runs on an instance that was itself produced by a recreation.
        screen.recreate();
        screen.recreate();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.note_rv);
        // The third instance must come back to a single note.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }
}
