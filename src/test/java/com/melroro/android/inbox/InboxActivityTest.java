/*
 * Covers the inbox for guests and waiters: listing requests, the rebate row and its PayPal payout,
 * opening the inbox from the start screen's banner, a failed refresh, and marking pending waiter
 * requests read. Guest tests begin on a request's detail inside InboxActivity, press back, and
 * idle the main looper so the fragment change completes before the list fragment is looked up by
 * tag. The waiter test opens the activity with extra_my_requests false, which yields the waiter
 * fragment. Server effects are read from the backend's recorded collections.
 */
package com.melroro.android.inbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.main.MainActivity;
import com.melroro.android.reviews.waiter.WaiterReviewActivity;
import com.melroro.android.session.Session;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.util.TableSessionUtil;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InboxActivityTest extends WithSession {

    @Test
    public void theGuestInboxListsHerRequestsAndHerRebateIsPaidToPaypal() throws Exception {
        signInAs("dana@example.com", "guest123");
        // Stores the guest's incentive info before the inbox is built; with it, position 0 of the
        // list is a rebate row.
        IncentivesUtil.setGuestIncentiveInfo(app, new Session().fetchGuestIncentiveInfo().toBlocking().first());
        InboxActivity activity = (InboxActivity) details(1, true).getActivity();
        activity.onBackPressed();
        // Back queues the fragment change, and idling the main looper runs it so findFragmentByTag
        // finds the inbox fragment.
        shadowOf(Looper.getMainLooper()).idle();
        InboxConsumerFragment inbox = (InboxConsumerFragment) activity.getSupportFragmentManager().findFragmentByTag(InboxConsumerFragment.TAG_FRAGMENT);

        inbox.onRefresh();
        RecyclerView list = inbox.recyclerView;
        // Two rows: the rebate at 0 and request 1 at 1.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        InboxConsumerFragment.InboxAdapter.RebateHolder rebate = (InboxConsumerFragment.InboxAdapter.RebateHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(1, inbox.inboxAdapter.tableRequestList.get(1).requestId);

        rebate.paypalButton.performClick();
        Intent sharing = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayPalProfileSharingActivity.class.getName(), sharing.getComponent().getClassName());
        // Three strings rewound to position 0, read back as the authorization with code code-7.
        Parcel p = Parcel.obtain();
        p.writeString("sandbox");
        p.writeString("code-7");
        p.writeString(null);
        p.setDataPosition(0);
        shadowOf(activity).receiveResult(sharing, Activity.RESULT_OK,
                new Intent().putExtra("com.paypal.android.sdk.authorization", (Parcelable) PayPalAuthorization.CREATOR.createFromParcel(p)));
        // The payout goes to guest user 201 with the paypal id built from the code.
        until(() -> backend.recorded("payouts").size() == 1);
        JsonObject payout = backend.recorded("payouts").get(0);
        assertEquals(201, payout.get("user_id").getAsLong());
        assertEquals("paypal-code-7", payout.get("paypal_id").getAsString());
        // the rebate row goes
        until(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theGuestInboxOpensWithAllHerRequests() throws Exception {
        signInAs("dana@example.com", "guest123");
        // A table for next year beside her past one, which awaits her review
        TableRequestData.Create.Request table = new TableRequestData.Create.Request();
        // One year ahead in epoch seconds: now/1000 plus 365 × 86400, so the new request is
        // upcoming rather than past.
        table.time = System.currentTimeMillis() / 1000 + 365 * 24 * 3600;
        table.partySize = 2;
        table.estId = 1;
        table.waiterId = 103;
        data().getApi(TableRequestApi.class).createRequest(table).toBlocking().first();
        // Counts every recorded request of user 201, the new one included, to compare with the
        // inbox's non-null rows below.
        long hers = backend.recorded("tablerequests").stream().filter(t -> t.get("user_id").getAsLong() == 201).count();

        // The start screen fetches her requests and those awaiting review side by side; both land, in either order
        TableSessionUtil.setActiveRequest(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fetches must have landed: the active request is set and a screen is queued.
        until(() -> TableSessionUtil.getActiveRequest() != null && shadowOf(main).peekNextStartedActivity() != null);
        // The past request awaiting review opens the review screen first; taking it off the queue
        // leaves the banner's intent next.
        assertEquals(WaiterReviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The banner opens the new request over the inbox
        main.findViewById(R.id.main_reservation_banner_view).performClick();
        // Builds the inbox from the intent the banner click started, then backs out of its detail
        // as the other guest tests do.
        InboxActivity activity = Robolectric.buildActivity(InboxActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        InboxConsumerFragment inbox = (InboxConsumerFragment) activity.getSupportFragmentManager().findFragmentByTag(InboxConsumerFragment.TAG_FRAGMENT);
        until(() -> inbox.inboxAdapter != null);
        // (a null row stands for the rebate)
        assertEquals(hers, inbox.inboxAdapter.tableRequestList.stream().filter(Objects::nonNull).count());
        // the new one, first under the rebate, names its restaurant once the start screen has stored it
        until(() -> inbox.recyclerView.getAdapter() != null && inbox.presenter.getRestaurant(1) != null);
        // Row 1, because row 0 is the rebate; the body names the restaurant only once the
        // presenter can look up establishment 1.
        assertEquals(true, row(inbox.recyclerView, 1, R.id.item_inbox_body_tv).startsWith("Your table request at Chambers Street Grill for "));
    }

    @Test
    public void aFailedRefreshStillEndsTheSpinner() throws Exception {
        signInAs("dana@example.com", "guest123");
        InboxActivity activity = (InboxActivity) details(1, true).getActivity();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        InboxConsumerFragment inbox = (InboxConsumerFragment) activity.getSupportFragmentManager().findFragmentByTag(InboxConsumerFragment.TAG_FRAGMENT);

        // With the backend stopped, the refresh below must fail.
        backend.stop();
        // as a swipe does
        inbox.swipeRefreshLayout.setRefreshing(true);
        inbox.onRefresh();
        // The spinner must turn off even though the request failed.
        until(() -> !inbox.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void theWaiterInboxListsHerRequestsAndMarksThePendingOnesRead() throws Exception {
        signInAs("ana@example.com", "waiter123");
        // her guests, as the start screen stored them
        storeUsers(201, 202);
        // as the waiter menu opens it
        Intent intent = new Intent(app, InboxActivity.class).putExtra("extra_my_requests", false);
        // extra_my_requests false makes the activity show the waiter fragment.
        InboxActivity activity = Robolectric.buildActivity(InboxActivity.class, intent).setup().get();
        InboxWaiterFragment inbox = (InboxWaiterFragment) activity.getSupportFragmentManager().findFragmentByTag(InboxWaiterFragment.TAG_FRAGMENT);

        // Opening alone marks the pending notifications read: one markread request with ids [2],
        // made by user 101.
        JsonObject read = await("markread", 1).get(0);
        assertEquals("[2]", read.get("notification_ids").toString());
        assertEquals(101, read.get("by_user_id").getAsLong());

        inbox.onRefresh();
        RecyclerView list = inbox.recyclerView;
        // Two rows, with the open request first; its body begins with the guest's name.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        InboxWaiterFragment.InboxAdapter.InboxHolder open = (InboxWaiterFragment.InboxAdapter.InboxHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(true, open.bodyTextView.getText().toString().startsWith("Eli Fox asked for a table"));
    }
}
