/*
 * Drives the app's entry screen with view intents and checks which screen it starts and what
 * parcel extra it hands over. Each case builds MainActivity around a link through the open
 * helpers. They first confirm that the package manager resolves the intent to MainActivity, then
 * wait for the next started activity and return its intent. Custom-scheme links and https links
 * limited to the app's own package are both covered. The checkin link starts no screen, so it is
 * checked through the backend's recorded checkins and a toast.
 */
package com.melroro.android.deeplinking;

import android.content.Intent;
import android.net.Uri;

import com.melroro.android.R;
import com.melroro.android.WithScreens;
import com.melroro.android.earnings.MyEarningsActivity;
import com.melroro.android.inbox.InboxActivity;
import com.melroro.android.main.MainActivity;
import com.melroro.android.postdetail.PostDetailActivity;
import com.melroro.android.postdetail.PostDetailFragment;
import com.melroro.android.reviews.waiter.WaiterReviewActivity;
import com.melroro.android.reviews.waiter.WaiterReviewFragment;
import com.melroro.library.models.Message;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DeepLinkTest extends WithScreens {

    /**
     * Wraps a link string in an ACTION_VIEW intent with no package set, so only the manifest's
     * intent filters decide where it goes.
     */
    private Intent open(String link) throws Exception {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Opens the link as the system does, and answers the screen MainActivity starts for it. */
    private Intent open(Intent view) throws Exception {
        // Resolving through the package manager before building the activity by hand proves the
        // manifest routes this intent to MainActivity; a link no filter matches fails here rather
        // than at a later assertion.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        // The next screen is started after setup has returned, so the test waits until one is
        // queued; peeking leaves it in the queue for the take that follows.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aMelroroLinkOpensTheScreenOfItsAction() throws Exception {
        session("ana@example.com", "waiter123");

        // The path segment after the action becomes the id in the extra: viewtr/2 yields a
        // TableRequest with requestId 2.
        Intent request = open("melroro://viewtr/2");
        assertEquals(InboxActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(2, ((TableRequest) request.getParcelableExtra(InboxActivity.EXTRA_TABLE_REQUEST_DETAIL)).requestId);

        // The post screen takes the post's restaurant and waiter from what the app stored while its home loaded
        until(() -> data().fetchDbEstablishment(1) != null
                && data().fetchDbWaiters(new long[] {101}, new long[] {0}).toBlocking().first().size() == 1);
        // Posts follow the same shape: viewmsg/1001 yields a Message with messageId 1001.
        Intent post = open("melroro://viewmsg/1001");
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1001, ((Message) post.getParcelableExtra(PostDetailFragment.EXTRA_MESSAGE)).messageId);

        // This link starts no screen, so the helper is not used: the checkin posts one record of
        // kind checkin, and the test then waits for the confirming toast.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("melroro://checkin"))).setup();
        assertEquals("checkin", await("checkins", 1).get(0).get("kind").getAsString());
        until(() -> app.getString(R.string.msg_main_checked_in).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLinksTheAppSendsItselfOpenTheirScreens() throws Exception {
        // As waiter onboarding, the start screen and sign-in send them: restricted to the app's own package.
        // Ben has no requests, so his home fetches no users beside the rated waiter.
        session("ben@example.com", "waiter123");
        // setPackage makes this an explicit in-app link; the viewearnings path opens the earnings
        // screen.
        Intent earnings = open(new Intent(Intent.ACTION_VIEW).setPackage("com.melroro.android").setData(Uri.parse("https://www.servicehub.example/viewearnings")));
        assertEquals(MyEarningsActivity.class.getName(), earnings.getComponent().getClassName());
        // Two different hosts with the same ratewaiter path, each paired with the user id expected
        // in the extra, so both hosts must be routed and the last segment read as the waiter's id.
        String[][] links = {{"www.service.example", "103"}, {"www.waiter-app.example", "101"}};
        for (String[] link : links) {
            Intent rate = open(new Intent(Intent.ACTION_VIEW).setPackage("com.melroro.android").setData(Uri.parse("https://" + link[0] + "/ratewaiter/" + link[1])));
            assertEquals(WaiterReviewActivity.class.getName(), rate.getComponent().getClassName());
            assertEquals(Long.parseLong(link[1]), ((Waiter) rate.getParcelableExtra(WaiterReviewFragment.EXTRA_WAITER)).userId);
        }
    }

    @Test
    public void aWebLinkToARequestWithoutItsIdOpensNoScreen() throws Exception {
        session("ana@example.com", "waiter123");
        // A viewtr path with no id segment.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW)
                .setPackage("com.melroro.android").setData(Uri.parse("https://www.servicehub.example/viewtr"))).setup().get();
        // The home's loading ends before the next test starts
        until(() -> data().fetchDbEstablishment(1) != null
                && data().fetchDbWaiters(new long[] {101}, new long[] {0}).toBlocking().first().size() == 1);
        // After loading has settled, no activity has been queued at all.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
