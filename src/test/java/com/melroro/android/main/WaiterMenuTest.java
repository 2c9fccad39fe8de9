package com.melroro.android.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.library.util.RestaurantUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WaiterMenuTest extends WithStoredSession {

    private static String title(WaiterMenuFragment menu, int item) {
        ViewGroup row = menu.menuView.findViewById(item);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) return ((TextView) row.getChildAt(i)).getText().toString();
        }
        return null;
    }

    @Test
    public void theDashboardShowsThePairedRestaurantStatsAndFollowers() throws Exception {
        RestaurantUtil.initialize(null);
        MainActivity activity = launch("ana@example.com", "waiter123");
        WaiterMenuFragment menu = (WaiterMenuFragment) activity.getSupportFragmentManager().findFragmentByTag(WaiterMenuFragment.TAG_FRAGMENT);
        // Dana follows Ana; Ana has $10 in tips and a $5 sign-up bonus, nothing paid out
        until(() -> title(menu, R.id.nav_followers).equals("My Followers (1)") && title(menu, R.id.nav_earnings).equals("My Earnings ($15.00)")
                && RestaurantUtil.isInitialized() && RestaurantUtil.getInstance().get(0).name.equals("Chambers Street Grill"));
        assertEquals(View.VISIBLE, menu.menuView.getVisibility());
        assertEquals(View.GONE, menu.unverifiedView.getVisibility());
    }
}
