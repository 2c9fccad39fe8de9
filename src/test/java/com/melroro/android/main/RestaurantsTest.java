package com.melroro.android.main;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.search.SearchFilterDialog;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exercises the guest home's restaurant list against the server feed. The feed arrives nearest
 * first with a count label and no empty state. A cuisine filter and a search query each narrow the
 * list, and an empty result shows one message after a search and another after a cuisine filter
 * with no match. The day, time and party dialog passes its party size and timestamp to the list.
 * Time slots start at the filter time rounded up to the half hour. names() reads the adapter's
 * current list, so checks see what the list holds, not what is drawn.
 */
public class RestaurantsTest extends WithStoredSession {

    private static List<String> names(RestaurantsFragment list) {
        List<String> names = new ArrayList<>();
        // Every item is cast to Restaurant, so another SearchItem type would throw.
        for (SearchItem item : list.restaurantCardAdapter.restaurantList) names.add(((Restaurant) item).name);
        return names;
    }

    private static void search(RestaurantsFragment list, String query) {
        ((TextView) list.searchWidget.findViewById(R.id.widget_search_edittext)).setText(query);
        // Advancing the looper 700 ms lets any delayed handling of the typed text run before the
        // caller checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void theListIsTheServersFeedNearbyNearestFirst() throws Exception {
        RestaurantsFragment list = loadedList(launch("dana@example.com", "guest123"));
        assertEquals(Arrays.asList("Chambers Street Grill", "Broadway Trattoria", "Tribeca Noodle House"), names(list));
        // The label counts the three feed restaurants.
        assertEquals("3 Restaurants", list.filterTextView.getText().toString());
        assertEquals(View.GONE, list.emptyStateLayout.getVisibility());
    }

    @Test
    public void aCuisineFilterAndAQueryNarrowTheListAndNoMatchShowsTheEmptyState() throws Exception {
        RestaurantsFragment list = loadedList(launch("dana@example.com", "guest123"));
        list.searchWidget.findViewById(R.id.widget_search_filter_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFilterDialog filter = (SearchFilterDialog) list.getChildFragmentManager().findFragmentByTag(SearchFilterDialog.TAG_FRAGMENT);
        RecyclerView cuisines = filter.getView().findViewById(R.id.dialog_filter_cuisine_rv);
        // The dialog lists four cuisines.
        until(() -> cuisines.getChildCount() == 4);
        for (int i = 0; i < cuisines.getChildCount(); i++) {
            // Only a row whose text is exactly "Italian" is clicked; the rows must be TextViews.
            if (((TextView) cuisines.getChildAt(i)).getText().equals("Italian")) cuisines.getChildAt(i).performClick();
        }
        until(() -> names(list).equals(Collections.singletonList("Broadway Trattoria")));
        // The dialog counts the match too: "1 Matching Restaurants" for the one Italian
        // restaurant.
        assertEquals("1 Matching Restaurants", ((TextView) filter.getView().findViewById(R.id.dialog_filter_result_tv)).getText().toString());
        filter.getView().findViewById(R.id.dialog_filter_clear).performClick();
        filter.dismiss();
        // Clearing before dismissing brings all three restaurants back.
        until(() -> names(list).size() == 3);

        search(list, "noodle");
        // The lower-case query "noodle" matches "Tribeca Noodle House", so the search ignores
        // case.
        until(() -> names(list).equals(Collections.singletonList("Tribeca Noodle House")));
        search(list, "sushi");
        until(() -> names(list).isEmpty());
        assertEquals(View.VISIBLE, list.emptyStateLayout.getVisibility());
        // A query with no match shows the search empty-state text.
        assertEquals(app.getString(R.string.msg_restaurants_empty_state_search), list.emptyStateTextView.getText().toString());
    }

    @Test
    public void theDayTimeAndPartyFilterChangesTheRequest() throws Exception {
        MainActivity activity = launch("dana@example.com", "guest123");
        RestaurantsFragment list = loadedList(activity);
        list.filterTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimeFilterDialogFragment dialog = (TimeFilterDialogFragment) list.getChildFragmentManager().findFragmentByTag(TimeFilterDialogFragment.TAG_FRAGMENT);
        // the last day offered, which starts at 11:00, for 4 people
        dialog.daySpinner.setSelection(dialog.daySpinner.getCount() - 1);
        // Index 3 is a party of four, which the assertion below checks.
        dialog.partySpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The timestamp is read from the dialog's presenter before the button closes the dialog.
        long chosen = dialog.presenter.getRequestTimestamp();
        dialog.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, list.presenter.getPartySize());
        // The first slot's intent carries the chosen timestamp unchanged.
        assertEquals(chosen, firstSlot(activity, list).getLongExtra("extra_timestamp_millis", 0));
    }

    @Test
    public void aNewDayShowsTheTimeTheDialogReturns() throws Exception {
        RestaurantsFragment list = loadedList(launch("dana@example.com", "guest123"));
        list.filterTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimeFilterDialogFragment dialog = (TimeFilterDialogFragment) list.getChildFragmentManager().findFragmentByTag(TimeFilterDialogFragment.TAG_FRAGMENT);
        // the latest time, then the last day offered, which starts at 11:00
        dialog.timeSpinner.setSelection(dialog.timeSpinner.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The day is changed after the time, so the checks below show the time that remains after
        // the day change.
        dialog.daySpinner.setSelection(dialog.daySpinner.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The format must match the spinner's item text, since the two strings are compared
        // directly.
        String returned = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(new Date(dialog.presenter.getRequestTimestamp()));
        assertEquals("11:00 AM", returned);
        // The spinner shows the time the presenter returns, not the latest time picked before the
        // day change.
        assertEquals(returned, dialog.timeSpinner.getSelectedItem());
    }

    @Test
    public void filterRules() throws Exception {
        MainActivity activity = launch("dana@example.com", "guest123");
        RestaurantsFragment list = loadedList(activity);
        // a restaurant matches when any of its cuisines is chosen
        list.onFiltersChangedListener(null, new ArrayList<>(Arrays.asList("Noodles", "Seafood")), null);
        until(() -> names(list).equals(Collections.singletonList("Tribeca Noodle House")));
        // none matching: the empty state asks for another time
        list.onFiltersChangedListener(null, new ArrayList<>(Collections.singletonList("Mexican")), null);
        until(() -> names(list).isEmpty());
        assertEquals(View.VISIBLE, list.emptyStateLayout.getVisibility());
        assertEquals(app.getString(R.string.msg_emtpy_state_restaurants_time_filter), list.emptyStateTextView.getText().toString());
        // Passing null for all three clears the filters.
        list.onFiltersChangedListener(null, null, null);
        until(() -> names(list).size() == 3);

        // time slots run every half hour from the filter time rounded up, until 23:00
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 21);
        at.set(Calendar.MINUTE, 40);
        // Example with a party of two: 21:40 rounds up to 22:00, giving slots at 22:00 and 22:30
        // (first plus 1800000 ms); 23:00 is not included.
        activity.onTimeFilterDialogDismissed(at.getTimeInMillis(), 2);
        at.add(Calendar.MINUTE, 20);
        long first = at.getTimeInMillis();
        // Slots are keyed by restaurant id, here restaurant 1.
        until(() -> Arrays.asList(first, first + 1800000).equals(list.restaurantCardAdapter.availTimesMap.get(1L)));
        at.add(Calendar.HOUR_OF_DAY, 1);
        activity.onTimeFilterDialogDismissed(at.getTimeInMillis(), 2);
        // From 23:00 no slot remains, so the list for restaurant 1 is empty.
        until(() -> list.restaurantCardAdapter.availTimesMap.get(1L).isEmpty());
    }
}
