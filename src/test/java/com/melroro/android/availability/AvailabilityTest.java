/*
 * Drives a signed-in waiter's availability screen through its UI and through its presenter,
 * against a backend that records requests, and checks the schedule sent to the server. The first
 * test opens the schedule from the navigation header, adds a shift for tomorrow with the shift
 * dialog and time picker, then removes it through the row's popup menu. The second test gives the
 * presenter a stored availability list, then checks its per-weekday map and how a break is sent.
 * Both read the sent schedule through schedule(), which is the availability array of element 0 of
 * the backend's recorded users requests.
 */
package com.melroro.android.availability;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithWaiter;
import com.melroro.android.main.MainActivity;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.trello.rxlifecycle.FragmentEvent;

import org.junit.Assume;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AvailabilityTest extends WithWaiter {

    /**
     * Returns the moment a given number of days from now as epoch seconds, keeping the current
     * time of day; for example, -7 gives the same clock time one week ago.
     */
    private static long daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTimeInMillis() / 1000;
    }

    /** Days from today and the time of a shift bound. */
    private static String day(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        // The day offset is a difference of DAY_OF_YEAR values, so it holds only within one
        // calendar year; a shift tomorrow at 09:00 gives "1 09:00".
        int days = c.get(Calendar.DAY_OF_YEAR) - Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return String.format("%d %02d:%02d", days, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    private JsonArray schedule() {
        return backend.recorded("users").get(0).getAsJsonArray("availability");
    }

    @Test
    public void aShiftIsAddedAndRemovedFromTheSchedule() throws Exception {
        // The shift dialog counts days within the year
        Assume.assumeTrue(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) < Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR));
        // The Assume above skips the test on the last day of the year, where tomorrow's
        // DAY_OF_YEAR would be 1 and the offsets would go negative.
        MainActivity main = waiterMenu();
        main.findViewById(R.id.nav_header_schedule_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AvailabilityFragment schedule = (AvailabilityFragment) main.getSupportFragmentManager().findFragmentByTag(AvailabilityFragment.TAG_FRAGMENT);
        // Waits for the fragment's first refresh to end, so the adapter's availMap is filled
        // before positions are computed from it.
        until(() -> schedule.swipeRefreshLayout != null && !schedule.swipeRefreshLayout.isRefreshing());
        RecyclerView list = schedule.recyclerView;
        AvailabilityFragment.ScheduleAdapter adapter = (AvailabilityFragment.ScheduleAdapter) list.getAdapter();
        // The test takes adapter position 0 as today's header, followed by today's shifts; with
        // two shifts today, tomorrow's header is at 1 + 2 = 3.
        int tomorrow = 1 + adapter.availMap.get(0).size();
        shown(list, tomorrow).findViewById(R.id.item_schedule_header_add_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShiftDialogFragment shift = (ShiftDialogFragment) schedule.getChildFragmentManager().findFragmentByTag(ShiftDialogFragment.TAG_FRAGMENT);

        // No end yet: nothing to save, and a break is refused.
        assertFalse(shift.floatingActionButton.isEnabled());
        shift.todayBreakToggle.performClick();
        assertEquals("Please set your shift's ending time first.", ShadowToast.getTextOfLatestToast());

        shift.todayToEditText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        // With the listener removed, setting 17:00 changes only the widget; the positive click
        // then passes the picker's hour and minute to the dialog's callback.
        time.setOnTimeChangedListener(null);
        time.setHour(17);
        time.setMinute(0);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        shift.floatingActionButton.performClick();
        // The schedule goes from two entries to three, so index 2 is the shift just added.
        until(() -> schedule().size() == 3);

        long from = schedule().get(2).getAsJsonObject().get("from").getAsLong();
        // Only the end was picked, yet the start reads back as 09:00 tomorrow.
        assertEquals("1 09:00", day(from));
        assertEquals("1 17:00", day(schedule().get(2).getAsJsonObject().get("to").getAsLong()));
        until(() -> adapter.availMap.get(1).stream().anyMatch(a -> a.from == from));

        // The row is tomorrow's header plus one plus the shift's index in tomorrow's list; with
        // the header at 3 and index 0, the row is 4.
        int row = tomorrow + 1 + adapter.availMap.get(1).indexOf(adapter.availMap.get(1).stream().filter(a -> a.from == from).findFirst().get());
        shown(list, row).findViewById(R.id.item_availability_edit_btn).performClick();
        ListView menu = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        // Item 1 of the popup removes the shift, which the count dropping back to 2 confirms.
        menu.performItemClick(null, 1, 1);
        until(() -> schedule().size() == 2);
        until(() -> adapter.availMap.get(1).stream().noneMatch(a -> a.from == from));
    }

    /** The schedule screen as the presenter sees it. */
    private final AvailabilityContract.View screen = new AvailabilityContract.View() {
        @Override public boolean checkFormComplete() { return true; }
        @Override public void showSnackBar(String msg) { }
        @Override public void onAvailabilitySet() { }
        @Override public void persistDifference(long difference) { }
        @Override public void showProgress(boolean show) { }
        @Override public Observable<FragmentEvent> getLifecycle() { return BehaviorSubject.create(FragmentEvent.RESUME); }
        @Override public Context getContext() { return app; }
    };

    @Test
    public void weeklyShiftsShowOnTheirWeekdayAndANewShiftTakesItsBreakOnlyWithBothEnds() throws Exception {
        session("ana@example.com", "waiter123");
        long now = System.currentTimeMillis() / 1000, day = 24 * 3600;
        // A one-off shift seven days ago, a weekly shift thirteen days ago, and a disabled weekly
        // shift twelve days ago.
        Waiter.Availability once = new Waiter.Availability(daysFromNow(-7), daysFromNow(-7) + 3600);
        Waiter.Availability weekly = new Waiter.Availability(daysFromNow(-13), daysFromNow(-13) + 3600);
        weekly.repeatWeekly = true;
        Waiter.Availability off = new Waiter.Availability(daysFromNow(-12), daysFromNow(-12) + 3600);
        off.repeatWeekly = true;
        off.enabled = false;
        SessionManager.getWaiterManager().setAvailability(new ArrayList<>(Arrays.asList(once, weekly, off)));
        AvailabilityPresenterImpl presenter = new AvailabilityPresenterImpl(screen,
                new AvailabilityDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl()));
        SparseArray<List<Waiter.Availability>> week = presenter.getAvailMap();
        assertEquals(7, week.size());
        // Only the enabled weekly shift shows: 13 days ago plus two weeks is +1, so it lands on
        // index 1. The disabled one would land on +2, and the one-off shift appears nowhere.
        for (int i = 0; i < 7; i++) assertEquals(i == 1 ? Collections.singletonList(weekly) : Collections.emptyList(), week.get(i));

        presenter.setTodayFrom(now + day);
        presenter.setTodayTo(now + day + 8 * 3600);
        presenter.setTodayBreakFrom(now + day + 3600);
        // A break with only its start set is sent as an empty breaks array, and the stored
        // availability grows from 3 to 4.
        presenter.updateWaiterSchedule();
        until(() -> SessionManager.getWaiterManager().getAvailability().size() == 4);
        assertEquals(0, schedule().get(3).getAsJsonObject().getAsJsonArray("breaks").size());
        presenter.setTodayBreakTo(now + day + 5400);
        presenter.setRepeatable(true);
        presenter.updateWaiterSchedule();
        // Once both break ends are set, the fifth entry carries the break's end and the
        // repeat_weekly flag.
        until(() -> SessionManager.getWaiterManager().getAvailability().size() == 5);
        JsonObject withBreak = schedule().get(4).getAsJsonObject();
        assertEquals(now + day + 5400, withBreak.getAsJsonArray("breaks").get(0).getAsJsonObject().get("to").getAsLong());
        assertTrue(withBreak.get("repeat_weekly").getAsBoolean());
    }
}
