package com.melroro.android.reviews.waiter;

import android.graphics.Rect;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithScreen;
import com.melroro.android.reservationbanner.ReservationDataImpl;
import com.melroro.android.session.Session;
import com.melroro.android.ui.pickers.FlairPickerDialog;
import com.melroro.android.ui.pickers.TipPickerDialog;
import com.melroro.android.ui.widgets.ProperRatingBar;
import com.melroro.android.util.FlairsCache;
import com.melroro.library.models.TableRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric tests of a guest's review of waiter Ana. pendingReview signs in as the guest, loads
 * the flair cache and fetches the first pending review. It opens the review screen with that
 * review and waits for the "Rate Ana" title. The tests then cover a star-and-flair review that
 * marks the request reviewed, and a flair picked by name in the picker. They also cover a
 * five-star review that asks for a tip whose payment fails, leaving no review. Last comes the
 * button reporting that Ana did not serve. Frames are paused before each test, so each idle runs
 * queued work only as the test moves it along.
 */
public class WaiterReviewActivityTest extends WithScreen {

    /** The confetti rains for good: frames run only as the tests move the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** The review MainActivity opens for the guest's past table request. */
    private WaiterReviewActivity pendingReview() throws InterruptedException {
        session("dana@example.com", "guest123");
        // The server's flair list is put into FlairsCache before the screen starts, so the screen
        // is built with flairs already present.
        FlairsCache.initialize(new Session().fetchFlairs().toBlocking().first());
        // The pending reviews come from the same data layer the app uses, built from the app
        // component's HTTP client and base URL. The test blocks for the first answer and takes the
        // first review.
        TableRequest request = new ReservationDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl())
                .fetchPendingReviews().toBlocking().first().tableRequestList.get(0);
        WaiterReviewActivity a = start(WaiterReviewActivity.class, WaiterReviewFragment.getIntent(app, request));
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        // The toolbar title is set asynchronously from the review's waiter, so the test polls for
        // it.
        until(() -> "Rate Ana".equals(String.valueOf(toolbar.getTitle())));
        return a;
    }

    @Test
    public void starsAndFlairsPostAReview() throws Exception {
        WaiterReviewActivity a = pendingReview();
        ((ProperRatingBar) a.findViewById(R.id.dialog_waiter_service_rating_bar)).setRating(3);
        ((ProperRatingBar) a.findViewById(R.id.dialog_waiter_quality_rating_bar)).setRating(4);
        // Each flair view in the picker view carries its flair name as its tag.
        a.findViewById(R.id.dialog_waiter_flair_picker_view).findViewWithTag("flair3").performClick();
        a.findViewById(R.id.dialog_waiter_fab).performClick();

        JsonObject review = await("reviews", 1).get(0);
        assertEquals(1, review.get("tablerequest_id").getAsLong());
        // The scores are posted as numbers and compared with zero tolerance, so 3 stars must be
        // exactly 3.0.
        assertEquals(3, review.get("service_score").getAsDouble(), 0);
        assertEquals(4, review.get("establishment_score").getAsDouble(), 0);
        assertEquals("[\"flair3\"]", review.get("flairs").toString());
        // Posting the review also moves the table request to "reviewed".
        assertEquals("reviewed", backend.recorded("tablerequests").get(0).get("status").getAsString());
        until(a::isFinishing);
    }

    /** "Give Ana Flair" opens the picker by the flairs' names; the one tapped goes with the review. */
    @Test
    public void aFlairPickedByNameGoesWithTheReview() throws Exception {
        WaiterReviewActivity a = pendingReview();
        ((ProperRatingBar) a.findViewById(R.id.dialog_waiter_service_rating_bar)).setRating(3);
        a.findViewById(R.id.dialog_waiter_note_button).performClick();
        // The note button opens the flair picker dialog; ten idles let its transaction and show
        // animation run with frames paused.
        for (int i = 0; i < 10; i++) idle();
        FlairPickerDialog picker = (FlairPickerDialog) a.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("tag_flair_dialog_fragment");
        ViewGroup circle = (ViewGroup) picker.getView().findViewById(R.id.dialog_flair_circle_layout);
        // Child 1 of the circle is Friendly, and inside it child 1 is the name label.
        ViewGroup friendly = (ViewGroup) circle.getChildAt(1);
        assertEquals("Friendly", ((TextView) friendly.getChildAt(1)).getText().toString());
        Rect r = new Rect();
        friendly.getHitRect(r);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up events go to the circle layout at the centre of Friendly's hit rect,
            // so the layout picks the flair by where the touch lands.
            circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.centerX(), r.centerY(), 0));
        }
        // The description changing to Friendly's proves the selection took.
        assertEquals("Made you feel welcome from start to finish.",
                ((TextView) picker.getView().findViewById(R.id.dialog_flair_desc_tv)).getText().toString());
        picker.getView().findViewById(R.id.dialog_flair_fab).performClick();
        for (int i = 0; i < 4; i++) idle();
        a.findViewById(R.id.dialog_waiter_fab).performClick();

        // Friendly is sent as flair2.
        assertEquals("[\"flair2\"]", await("reviews", 1).get(0).get("flairs").toString());
    }

    /** Four stars or more ask for a tip first; the review goes with the paid tip, and here nothing can pay. */
    @Test
    public void aTipGoesToPaymentWhichCannotPay() throws Exception {
        WaiterReviewActivity a = pendingReview();
        ((ProperRatingBar) a.findViewById(R.id.dialog_waiter_service_rating_bar)).setRating(5);
        a.findViewById(R.id.dialog_waiter_fab).performClick();
        for (int i = 0; i < 6; i++) idle();
        TipPickerDialog tips = (TipPickerDialog) a.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag(TipPickerDialog.TAG_FRAGMENT);
        // the guest taps $5
        ((ViewGroup) tips.getView().findViewById(R.id.dialog_tip_circle_layout)).getChildAt(0).setSelected(true);
        // The tip picker's confirm button has the same id as the flair picker's.
        tips.getView().findViewById(R.id.dialog_flair_fab).performClick();

        until(() -> a.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("There was an error. Please, try again.",
                ((TextView) a.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The tip request was made and recorded, but the payment fails, so no review follows it.
        assertEquals(0, backend.recorded("reviews").size());
        assertEquals(1, backend.recorded("tips").size());
    }

    /** The wrong-waiter button reports a visit without this waiter's service. */
    @Test
    public void theWrongWaiterIsReportedAsNotServed() throws Exception {
        WaiterReviewActivity a = pendingReview();
        // The label is built from the waiter's name.
        assertEquals("Ana was not my server", ((TextView) a.findViewById(R.id.dialog_waiter_waiter_button)).getText().toString());
        a.findViewById(R.id.dialog_waiter_waiter_button).performClick();
        JsonObject review = recorded("reviews", 1).get(0);
        // dined true with served false records that the guest visited but Ana did not serve her.
        assertTrue(review.get("dined").getAsBoolean());
        assertFalse(review.get("served").getAsBoolean());
    }
}
