package com.melroro.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.melroro.android.main.MainActivity;
import com.melroro.android.main.WaiterMenuFragment;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.RestaurantUtil;

import org.robolectric.Robolectric;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Ana's session stored, near the seeded restaurants, and the waiter screens as the app opens them.
 */
public abstract class WithWaiter extends WithStoredSession {

    /** Starts the launcher as Ana and waits for the waiter menu to load her restaurant. */
    protected MainActivity waiterMenu() throws Exception {
        session("ana@example.com", "waiter123");
        SessionManager.getLocationManager().setLatitude(40.7128);
        SessionManager.getLocationManager().setLongitude(-74.0060);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.getSupportFragmentManager().findFragmentByTag(WaiterMenuFragment.TAG_FRAGMENT) != null
                && RestaurantUtil.isInitialized());
        return main;
    }

    /** Taps a waiter menu item and answers the screen it starts. */
    protected Intent tapMenu(Activity main, int item) {
        main.findViewById(item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    protected <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row of a list at a position, laid out as on a phone screen. */
    protected static View shown(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of a type in a view tree. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper until a collection of the stand-in holds n items, and answers them. */
    protected List<JsonObject> sent(String what, int n) throws Exception {
        until(() -> backend.recorded(what).size() == n);
        return backend.recorded(what);
    }
}
