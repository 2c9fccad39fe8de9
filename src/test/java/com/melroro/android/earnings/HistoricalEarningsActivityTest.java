/*
 * Exercises the tip and referral history lists on the earnings history screen: their first rows,
 * and paging of the tip list as it scrolls. The list helper opens the activity once per test under
 * the waiter session and waits until the requested list shows items. pages counts recorded
 * requests to the tips stats path, which shows when another page was fetched.
 */
package com.melroro.android.earnings;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melroro.android.R;
import com.melroro.android.WithStoredSession;
import com.melroro.library.api.payments.PaymentsApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The history as the earnings screen opens it: tips and referrals of Ana, newest first. */
public class HistoricalEarningsActivityTest extends WithStoredSession {

    /**
     * Built by the first list call and reused by later calls in the same test, so both lists come
     * from one activity.
     */
    private HistoricalEarningsActivity a;

    private RecyclerView list(int id) throws InterruptedException {
        if (a == null) {
            session("ana@example.com", "waiter123");
            a = Robolectric.buildActivity(HistoricalEarningsActivity.class, new Intent(app, HistoricalEarningsActivity.class)).setup().get();
        }
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Waits for the first page; if the server returned no rows, this wait would never end.
        until(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private long pages() {
        return backend.recorded("requests").stream().filter(r -> r.get("path").getAsString().equals("/api/stats/tips")).count();
    }

    @Test
    public void historyShowsTheServersTipsAndReferrals() throws Exception {
        RecyclerView tips = list(R.id.tip_history_infiniterv);
        assertEquals(1, tips.getAdapter().getItemCount());
        assertEquals("Dana Evans: $10.00", row(tips, 0, R.id.money_history_name_tv, R.id.money_history_amount_tv));
        RecyclerView referrals = list(R.id.referral_history_infiniterv);
        assertEquals(1, referrals.getAdapter().getItemCount());
        assertEquals("Eli Fox: $5.00", row(referrals, 0, R.id.money_history_name_tv, R.id.money_history_amount_tv));
    }

    /** Pages of 50 follow the last id shown as the list nears its end; the third one is empty. */
    @Test
    public void tipsPageOnScrollUntilAnEmptyPage() throws Exception {
        // The guest signs in first so the 51 one-dollar tips to user 101 come from her; list()
        // switches to the waiter session afterwards because the activity is still null.
        signIn("dana@example.com", "guest123");
        PaymentsApi.TipRequest tip = new PaymentsApi.TipRequest();
        tip.userId = 101;
        tip.amount = 1;
        for (int i = 0; i < 51; i++) data().getApi(PaymentsApi.class).tipWaiter(tip).toBlocking().first();

        RecyclerView tips = list(R.id.tip_history_infiniterv);
        // With 52 tips in all (the 51 new ones plus the existing $10 tip), the first page holds
        // 50.
        assertEquals(50, tips.getAdapter().getItemCount());
        tips.scrollToPosition(49);
        // Scrolling to row 49 fetches the second page, which holds the remaining 2 rows; the
        // oldest, the $10 tip, lands at index 51.
        until(() -> tips.getAdapter().getItemCount() == 52);
        assertEquals("Dana Evans: $10.00", row(tips, 51, R.id.money_history_name_tv, R.id.money_history_amount_tv));
        tips.scrollToPosition(51);
        // Scrolling to the end again asks for a third page; once it comes back empty the count
        // stays at 52.
        until(() -> pages() == 3);
        assertEquals(52, tips.getAdapter().getItemCount());
    }
}
