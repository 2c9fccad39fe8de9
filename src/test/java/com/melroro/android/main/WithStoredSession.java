package com.melroro.android.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.melroro.android.R;
import com.melroro.android.WithBackend;
import com.melroro.android.launch.LoginDataImpl;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.TableSessionUtil;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user signed in as the app's sign-in leaves it (cookie session and the stored login row), at a location
 * near the seeded restaurants; MainActivity launched as the launcher starts it.
 */
public abstract class WithStoredSession extends WithBackend {

    protected MainActivity launch(String email, String password) throws Exception {
        LoginDataImpl login = new LoginDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl());
        UsersApi.EmailLogin.Request r = new UsersApi.EmailLogin.Request();
        r.email = email;
        r.password = password;
        login.persistLogin(new SessionUser(login.getApi(UsersApi.class).loginWithEmail(r).toBlocking().first()));
        TableSessionUtil.setActiveRequest(null);
        SessionManager.getLocationManager().setLatitude(40.7128);
        SessionManager.getLocationManager().setLongitude(-74.0060);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks a menu item and returns the screen MainActivity shows for it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T pick(MainActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Idles the main looper until the condition holds, for up to 5 s. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** The guest list, pulled to refresh (Play services, which would give the first fix, is absent here). */
    protected static RestaurantsFragment loadedList(MainActivity activity) throws Exception {
        RestaurantsFragment list = (RestaurantsFragment) activity.getSupportFragmentManager().findFragmentByTag(RestaurantsFragment.TAG_FRAGMENT);
        list.onRefresh();
        until(() -> list.mainRecyclerView.getAdapter() == list.restaurantCardAdapter && list.restaurantCardAdapter.getItemCount() == 3 && list.mainRecyclerView.getChildCount() > 0);
        return list;
    }

    /** Taps the first time slot of the first restaurant card: the table request it starts. */
    protected static Intent firstSlot(MainActivity activity, RestaurantsFragment list) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        RestaurantsFragment.RestaurantCardAdapter.RestaurantHolder card =
                (RestaurantsFragment.RestaurantCardAdapter.RestaurantHolder) list.mainRecyclerView.findViewHolderForAdapterPosition(0);
        ((ViewGroup) card.timeSlotsRecylerView.getChildAt(0)).getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
