/*
 * Checks in-person reorders of business cards from the waiter menu. pickupForm opens the cards
 * screen and returns the pickup form once its fab is showing. pick fills the date and time through
 * the form's child picker dialogs. One test sends a valid order and checks its establishment and
 * one-hour window. The other picks a time under 24 hours away and expects a toast and an empty
 * field.
 */
package com.melroro.android.ordercards;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialPickerLayout;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithWaiter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReorderCardsTest extends WithWaiter {

    @Test
    public void anInPersonOrderForTheWaitersRestaurantWithItsPickupHourReachesTheServer() throws Exception {
        // Each test opens its own form, so the two tests share no screen state.
        PickupReorderFragment pickup = pickupForm();

        // A Wednesday at 10:00, at least two days ahead
        Calendar day = Calendar.getInstance();
        // Starting two days ahead and stepping to a Wednesday keeps the day at least two days out.
        // On a Monday, +2 is already Wednesday. On a Thursday, +2 gives Saturday and four more
        // steps give the Wednesday six days ahead.
        day.add(Calendar.DAY_OF_YEAR, 2);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) day.add(Calendar.DAY_OF_YEAR, 1);
        pick(pickup, day, 10);

        // The fab sends the order once both date and hour are set.
        pickup.mFab.performClick();
        // The first businesscards request sent is the order made here.
        JsonObject order = sent("businesscards", 1).get(0);
        assertEquals(1, order.get("establishment_id").getAsLong());
        Calendar start = Calendar.getInstance();
        // window_start is in seconds, so it is scaled to milliseconds before the day and hour are
        // read in the default time zone.
        start.setTimeInMillis(order.get("window_start").getAsLong() * 1000);
        assertEquals(day.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));
        // 3600 seconds: the window runs exactly one hour from the picked 10:00.
        assertEquals(3600, order.get("window_end").getAsLong() - order.get("window_start").getAsLong());
    }

    @Test
    public void aPickupTimeLessThanADayAwayLeavesTheFieldEmpty() throws Exception {
        PickupReorderFragment pickup = pickupForm();

        // The last weekday up to today: 9:00 on it is always less than 24h away
        Calendar day = Calendar.getInstance();
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) day.add(Calendar.DAY_OF_YEAR, -1);
        // On a Sunday the loop steps back to Friday, so 9:00 is already past. On a Tuesday at
        // 07:30 it stays on today, and 9:00 is 1.5 hours ahead.
        pick(pickup, day, 9);

        // The refusal is shown as this exact toast text.
        assertEquals("Minimum 24h before picking up the cards needed", ShadowToast.getTextOfLatestToast());
        // The refused time leaves fromEditText empty rather than holding the rejected value.
        assertEquals("", pickup.fromEditText.getText().toString());
    }

    private PickupReorderFragment pickupForm() throws Exception {
        // The form is reached as a waiter would reach it, through the cards item of the waiter
        // menu.
        WaiterReorderCardsActivity cards = open(WaiterReorderCardsActivity.class, tapMenu(waiterMenu(), R.id.nav_cards));
        cards.findViewById(R.id.waiter_cards_reorder_in_person_btn).performClick();
        // Idling the main looper runs the work the click posted, so the fragment is in the
        // container before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        PickupReorderFragment pickup = (PickupReorderFragment) cards.getSupportFragmentManager().findFragmentById(R.id.waiter_cards_fragment_container);
        // The fab turns visible once the form is ready; callers click it to send.
        until(() -> pickup.mFab.getVisibility() == View.VISIBLE);
        return pickup;
    }

    /** Picks the day, then the hour, in the form's date and time dialogs. */
    private static void pick(PickupReorderFragment pickup, Calendar day, int hour) {
        // A click on the from field opens the date picker as a child fragment of the form.
        pickup.fromEditText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CalendarDatePickerDialogFragment date = (CalendarDatePickerDialogFragment) picker(pickup, "day_cal_tag_fragment");
        // Year, zero-based month and day of month are passed on from the Calendar unchanged.
        date.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        // After done is pressed and the looper idles, the time picker is open under its own tag.
        shadowOf(Looper.getMainLooper()).idle();
        RadialTimePickerDialogFragment time = (RadialTimePickerDialogFragment) picker(pickup, "time_cal_tag_fragment");
        // Minutes are always 0, so only whole hours are picked.
        find(time.getView(), RadialPickerLayout.class).setTime(hour, 0);
        // This reports the time to the form; with a too-near time, that report is refused with the
        // toast.
        time.doneClickValidateAndCallback();
    }

    /**
     * Both pickers live in the host's child fragment manager, so the lookup goes there and not to
     * the activity.
     */
    private static Fragment picker(Fragment host, String tag) {
        return host.getChildFragmentManager().findFragmentByTag(tag);
    }
}
