/*
 * Drives the earnings screen: the stats it shows, linking a PayPal account through the
 * profile-sharing result, and asking for a payout. open signs in as the waiter, builds the
 * activity and waits until the pending total has loaded. payPalAnswers clicks the link button,
 * checks that the profile-sharing activity was started, and delivers a hand-built
 * PayPalAuthorization as that activity's result. Payouts and requests are then checked against
 * what the backend recorded.
 */
package com.melroro.android.earnings;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.WithStoredSession;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Earnings as the waiter menu opens them; Ana has $5 of referral bonus and $10 of tips.
 */
public class MyEarningsActivityTest extends WithStoredSession {

    /**
     * Set by open; text and payPalAnswers read it, so open must run first in each test.
     */
    private MyEarningsActivity a;

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void open() throws InterruptedException {
        session("ana@example.com", "waiter123");
        a = Robolectric.buildActivity(MyEarningsActivity.class, new Intent(app, MyEarningsActivity.class)).setup().get();
        // $15.00 is the $5 referral bonus plus $10 of tips; waiting on it means the stats have
        // arrived.
        until(() -> text(R.id.my_earnings_pending_tv).equals("$15.00"));
    }

    /** The PayPal profile-sharing screen answers; it can't reach PayPal here, so its answer is given. */
    private void payPalAnswers(int result, String code) {
        a.findViewById(R.id.my_earnings_add_pp_btn).performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(PayPalProfileSharingActivity.class.getName(), asked.getComponent().getClassName());
        // Three strings are written, and the position is rewound to 0 so that createFromParcel
        // reads them from the start.
        Parcel p = Parcel.obtain();
        p.writeString("sandbox");
        p.writeString(code);
        p.writeString(null);
        p.setDataPosition(0);
        Intent answer = new Intent().putExtra("com.paypal.android.sdk.authorization",
                (PayPalAuthorization) PayPalAuthorization.CREATOR.createFromParcel(p));
        // Delivers the answer with the given result code as the result of the intent the click
        // started.
        shadowOf(a).receiveResult(asked, result, answer);
    }

    @Test
    public void earningsShowStatsLinkPayPalAndPayOut() throws Exception {
        open();
        assertEquals("$5.00", text(R.id.my_earnings_guests_referred_tv));
        assertEquals("1", text(R.id.my_earnings_accounts_cnt_tv));
        assertEquals("1", text(R.id.my_earnings_accounts_w_res_cnt_tv));
        assertEquals("$10.00", text(R.id.my_earnings_bonus_tips_tv));
        assertEquals("$15.00", text(R.id.my_earnings_total_tv));

        payPalAnswers(Activity.RESULT_OK, "auth-1");
        // Authorization code auth-1 becomes the account id paypal-auth-1, shown on the link button
        // and kept on the session.
        until(() -> text(R.id.my_earnings_add_pp_btn).equals("paypal-auth-1"));
        assertEquals("paypal-auth-1", data().getSession().paypalId);

        a.findViewById(R.id.my_earnings_send_btn).performClick();
        // The payout asks for the whole pending $15.
        assertEquals(15.0, await("payouts", 1).get(0).get("amount").getAsDouble(), 0);
        // Once the payout succeeds, the send button hides and the pending total drops to $0.00.
        until(() -> a.findViewById(R.id.my_earnings_send_btn).getVisibility() == View.GONE);
        assertEquals("$0.00", text(R.id.my_earnings_pending_tv));
    }

    /** A cancelled PayPal link sends nothing; a payout without a linked account shows the server's refusal. */
    @Test
    public void payoutNeedsALinkedPayPalAccount() throws Exception {
        open();
        // The result is cancelled even though the intent carries an authorization, so no
        // verification request may be sent; this is checked below.
        payPalAnswers(Activity.RESULT_CANCELED, "auth-2");
        a.findViewById(R.id.my_earnings_send_btn).performClick();
        View bar = a.getWindow().getDecorView();
        // The refusal appears as a snackbar, whose text view can be found from the window's decor
        // view once it is shown.
        until(() -> bar.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Link your PayPal account first",
                ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // Nothing changes on the server or the screen: no payout, no verifypaypal request, and
        // pending still $15.00.
        assertTrue(backend.recorded("payouts").isEmpty());
        assertTrue(backend.recorded("requests").stream().noneMatch(r -> r.get("path").getAsString().equals("/api/users/verifypaypal")));
        assertEquals("$15.00", text(R.id.my_earnings_pending_tv));
    }
}
