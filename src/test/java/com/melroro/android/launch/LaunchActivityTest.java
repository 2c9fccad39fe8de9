/*
 * Follows the launch screen's sign-in routes by the screen each one starts. A Facebook id the
 * server knows leads straight to the home screen and stores that user's session. The email button,
 * and a Facebook id the server does not know, both show a type chooser whose buttons start guest
 * or waiter onboarding. The tests call the presenter's Facebook check directly with made-up ids
 * and tokens and read the intents the activity starts.
 */
package com.melroro.android.launch;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melroro.android.R;
import com.melroro.android.WithScreens;
import com.melroro.android.main.MainActivity;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.session.Session;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchActivityTest extends WithScreens {

    private static Intent next(LaunchActivity a) throws Exception {
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // peek leaves the intent queued while get removes it, so successive calls return the
        // started activities one at a time in start order.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Picks a type in the chooser the sign-in screen shows. */
    private static void choose(LaunchActivity a, String tag, int button) throws Exception {
        Fragment launch = a.getSupportFragmentManager().findFragmentByTag(LaunchFragment.TAG_FRAGMENT);
        until(() -> launch.getChildFragmentManager().findFragmentByTag(tag) != null);
        launch.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(button).performClick();
    }

    @Test
    public void aKnownFacebookTokenSignsInToTheHome() throws Exception {
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // What the Facebook callback does with the id and token the SDK gives
        a.getPresenter().checkFacebookUsersExist("fb-ana", "fbtoken-ana");
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        // 101 is the user id the backend holds for the Facebook id "fb-ana".
        assertEquals(101, new Session().getUser().userId);
    }

    @Test
    public void theTypeChooserStartsGuestOrWaiterOnboarding() throws Exception {
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        a.findViewById(R.id.login_email_btn).performClick();
        choose(a, "login_type_fragment_tag", R.id.login_fb_btn_customer);
        assertEquals(CustomerOnboardingActivity.class.getName(), next(a).getComponent().getClassName());

        // An unknown Facebook id asks for the type too; staff go on to waiter onboarding filled from Facebook
        a.getPresenter().checkFacebookUsersExist("fb-new", "fbtoken-new");
        // The same activity goes on here, so the guest onboarding intent taken above must already
        // be consumed for next() to return the waiter one.
        choose(a, LaunchFragment.TAG_FRAGMENT, R.id.login_fb_btn_server);
        Intent waiter = next(a);
        assertEquals(WaiterOnboardingActivity.class.getName(), waiter.getComponent().getClassName());
        // The default of false makes a missing extra fail the check.
        assertTrue(waiter.getBooleanExtra("extra_fb_auto_fill", false));
    }
}
