package com.melroro.android.availability;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.melroro.android.R;
import com.melroro.android.WithWaiter;
import com.melroro.android.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AvailabilityTest extends WithWaiter {

    /** Days from today and the time of a shift bound. */
    private static String day(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        int days = c.get(Calendar.DAY_OF_YEAR) - Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return String.format("%d %02d:%02d", days, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    private JsonArray schedule() {
        return backend.recorded("users").get(0).getAsJsonArray("availability");
    }

    @Test
    public void aShiftIsAddedAndRemovedFromTheSchedule() throws Exception {
        MainActivity main = waiterMenu();
        main.findViewById(R.id.nav_header_schedule_container).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AvailabilityFragment schedule = (AvailabilityFragment) main.getSupportFragmentManager().findFragmentByTag(AvailabilityFragment.TAG_FRAGMENT);
        until(() -> schedule.swipeRefreshLayout != null && !schedule.swipeRefreshLayout.isRefreshing());
        RecyclerView list = schedule.recyclerView;
        AvailabilityFragment.ScheduleAdapter adapter = (AvailabilityFragment.ScheduleAdapter) list.getAdapter();
        int tomorrow = 1 + adapter.availMap.get(0).size();
        row(list, tomorrow).findViewById(R.id.item_schedule_header_add_iv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShiftDialogFragment shift = (ShiftDialogFragment) schedule.getChildFragmentManager().findFragmentByTag(ShiftDialogFragment.TAG_FRAGMENT);

        // No end yet: nothing to save, and a break is refused.
        assertFalse(shift.floatingActionButton.isEnabled());
        shift.todayBreakToggle.performClick();
        assertEquals("Please set your shift's ending time first.", ShadowToast.getTextOfLatestToast());

        shift.todayToEditText.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setOnTimeChangedListener(null);
        time.setHour(17);
        time.setMinute(0);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        shift.floatingActionButton.performClick();
        until(() -> schedule().size() == 3);

        long from = schedule().get(2).getAsJsonObject().get("from").getAsLong();
        assertEquals("1 09:00", day(from));
        assertEquals("1 17:00", day(schedule().get(2).getAsJsonObject().get("to").getAsLong()));
        until(() -> adapter.availMap.get(1).stream().anyMatch(a -> a.from == from));

        int row = tomorrow + 1 + adapter.availMap.get(1).indexOf(adapter.availMap.get(1).stream().filter(a -> a.from == from).findFirst().get());
        row(list, row).findViewById(R.id.item_availability_edit_btn).performClick();
        ListView menu = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        menu.performItemClick(null, 1, 1);
        until(() -> schedule().size() == 2);
        until(() -> adapter.availMap.get(1).stream().noneMatch(a -> a.from == from));
    }
}
