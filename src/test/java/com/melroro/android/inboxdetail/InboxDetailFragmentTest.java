/*
 * Drives the request details screen of the inbox against the test backend. Tests sign in with
 * seeded accounts, open a request's details through the inbox activity, press the action buttons
 * of its history rows, then read the request back from the server to check its new status. Each
 * row's buttons are compared as text through buttons(), so a state reads as a string such as
 * "[Decline, Accept]". The rule() helper binds one adapter row from a request built in the test,
 * so the buttons for each status and viewer can be checked without opening the screen. Steps that
 * change request 2 depend on the server state the steps before them leave.
 */
package com.melroro.android.inboxdetail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.melroro.android.R;
import com.melroro.android.inbox.InboxActivity;
import com.melroro.android.inbox.WithSession;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.TableRequest;
import com.melroro.library.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InboxDetailFragmentTest extends WithSession {

    /** The buttons of a history row, "(off)" when disabled, or "gone". */
    private static String buttons(ViewGroup container) {
        // Every child of the container is cast to Button, so any other child type throws. For an
        // enabled Decline and a disabled Accept the result is "[Decline, Accept (off)]"; a visible
        // container with no children gives "[]".
        List<String> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            Button b = (Button) container.getChildAt(i);
            out.add(b.getText() + (b.isEnabled() ? "" : " (off)"));
        }
        // A GONE container answers "gone" whatever buttons it still holds, so a hidden row never
        // reads as "[]".
        return container.getVisibility() == View.GONE ? "gone" : out.toString();
    }

    private static void click(InboxDetailFragment detail, int button) {
        // Always presses a button of row 0, the only row whose buttons the rules below leave
        // enabled.
        actions(detail, 0).getChildAt(button).performClick();
    }

    /** Ana offers the guest's request at another time. */
    private void offer(long id) {
        signIn("ana@example.com", "waiter123");
        TableRequestData.Take.Request take = new TableRequestData.Take.Request();
        take.data = new TableRequest.History.Data();
        take.data.when = 1875054600L;
        // toBlocking().first() blocks until the server answers the take, so the switch back to the
        // guest cannot happen while the waiter's call is still in flight.
        new InboxDetailDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl()).takeRequest(id, take).toBlocking().first();
        // Ends signed in as the guest again, so the caller's next details() call runs as the
        // guest.
        signIn("eli@example.com", "guest123");
    }

    @Test
    public void theWaiterConfirmsAnOpenRequest() throws Exception {
        signInAs("ana@example.com", "waiter123");
        InboxDetailFragment detail = details(2, false);
        // Row 0 is the only row while the request is still open; once it is confirmed, a new row
        // takes position 0 and the old row moves to 1.
        assertEquals("[Confirm]", buttons(actions(detail, 0)));

        click(detail, 0);
        // Two items means the adapter holds the history with the new entry; only after that are
        // the server status and the rows read.
        until(() -> detail.inboxAdapter.getItemCount() == 2);
        assertEquals("taken", request(2).status);
        assertEquals("[]", buttons(actions(detail, 0)));
        // The confirmed row keeps its Confirm button but disabled, and the new top row has none.
        assertEquals("[Confirm (off)]", buttons(actions(detail, 1)));
    }

    @Test
    public void theGuestDeclinesAnOfferAcceptsTheNextAndCancels() throws Exception {
        signInAs("eli@example.com", "guest123");
        offer(2);
        InboxDetailFragment detail = details(2, true);
        assertEquals("[Decline, Accept]", buttons(actions(detail, 0)));
        click(detail, 0);
        until(() -> "declined".equals(detail.inboxAdapter.tableRequest.status));
        // Declining ends the offer, so the whole button container of the top row is hidden.
        assertEquals("declined", request(2).status);
        assertEquals("gone", buttons(actions(detail, 0)));

        offer(2);
        // details() reads the request again through request(), so this second screen carries the
        // second offer while the first still shows the declined state.
        InboxDetailFragment again = details(2, true);
        click(again, 1);
        until(() -> "accepted".equals(again.inboxAdapter.tableRequest.status));
        TableRequest accepted = request(2);
        assertEquals("accepted", accepted.status);
        // Accepting creates exactly one reservation on the request.
        assertEquals(1, accepted.reservations.size());
        assertEquals("[Cancel Request, Details]", buttons(actions(again, 0)));

        click(again, 0);
        // Cancelling removes the details fragment rather than updating its rows.
        until(() -> !again.isAdded());
        assertEquals("canceled", request(2).status);
    }

    @Test
    public void detailsWhoseRestaurantIsNotStoredCloseWithAnError() {
        signInAs("eli@example.com", "guest123");
        TableRequest request = new TableRequest();
        request.restaurantId = 99;
        // An empty history list is set so that the restaurant id 99, which nothing has stored, is
        // what the screen fails on.
        request.historyList = new ArrayList<>();
        Intent intent = new Intent(app, InboxActivity.class).putExtra("extra_tablerequest_detail", request);
        assertTrue(Robolectric.buildActivity(InboxActivity.class, intent).setup().get().isFinishing());
        assertEquals(app.getString(R.string.msg_generic_error), ShadowToast.getTextOfLatestToast());
    }

    /** The buttons a row of each state shows to the request's waiter (101) and to its guest (202). */
    private String rule(String status, long me, int position) {
        // Replaces the session user with one whose id is me and whose other fields are blank, so
        // the adapter can only tell the waiter from the guest by this id. Example: rule("open",
        // 101, 0) binds as the waiter and gives "[Confirm]"; rule("open", 202, 0) binds as the
        // guest and gives "[Cancel Request]".
        SessionManager.initialize(app, new SessionUser(me, "", "", "", "", "", 0, 0, "", "", 0, false));
        TableRequest request = new TableRequest();
        request.waiterId = 101;
        request.finalWaiterId = 101;
        request.userId = 202;
        request.historyList = new ArrayList<>();
        // Both rows get the same status, so the two positions differ only in where they sit.
        for (int i = 0; i < 2; i++) {
            TableRequest.History h = new TableRequest.History();
            h.status = status;
            request.historyList.add(h);
        }
        InboxDetailFragment.InboxDetailAdapter adapter = new InboxDetailFragment.InboxDetailAdapter(app, null, request);
        InboxDetailFragment.InboxDetailAdapter.MessageHolder holder =
                (InboxDetailFragment.InboxDetailAdapter.MessageHolder) adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Only the requested position is bound, so each call checks one row of one state for one
        // viewer.
        adapter.onBindViewHolder(holder, position);
        return buttons(holder.btnContainer);
    }

    @Test
    public void eachStateShowsItsButtonsOnTheNewestRowOnly() {
        signInAs("ana@example.com", "waiter123");
        // Stores the user rows of both parties before any row is bound.
        storeUsers(101, 202);
        assertEquals(Arrays.asList("[Confirm]", "[Confirm (off)]", "[Cancel Request]", "[]"),
                Arrays.asList(rule("open", 101, 0), rule("open", 101, 1), rule("open", 202, 0), rule("open", 202, 1)));
        assertEquals(Arrays.asList("[Cancel Request]", "[]"), Arrays.asList(rule("pending", 202, 0), rule("pending", 202, 1)));
        assertEquals(Arrays.asList("[Decline, Accept]", "[Decline (off), Accept (off)]"),
                Arrays.asList(rule("offered", 202, 0), rule("offered", 202, 1)));
        for (String status : new String[] {"accepted", "resolved", "taken"}) {
            // In these states the waiter's top row has no buttons, while the guest gets Cancel
            // Request and Details on the top row only.
            assertEquals(Arrays.asList("[]", "[Cancel Request, Details]", "[]"),
                    Arrays.asList(rule(status, 101, 0), rule(status, 202, 0), rule(status, 202, 1)));
        }
        for (String status : new String[] {"declined", "failed", "canceled"}) {
            // Only the top row is checked here, since the container is hidden for these states.
            assertEquals("gone", rule(status, 202, 0));
        }
    }
}
