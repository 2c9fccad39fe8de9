/*
 * Covers two tutorials. A waiter whose onboarding flag is set to false through UsersApi is sent by
 * MainActivity into WaiterOnboardingActivity with the tutorial extra. The waiter pages through
 * five pages, finds the referral bonus text and then moves on to the invite fragment. A guest
 * opens the rebate tutorial directly and pages forward and back through three cards. After the
 * last card the activity finishes.
 */
package com.melroro.android.tutorial;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.WithWaiter;
import com.melroro.android.contacts.InviteAllFragment;
import com.melroro.android.main.MainActivity;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.user.UsersApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TutorialTest extends WithWaiter {

    /**
     * Runs before each test and sets both stored incentive values to null, so nothing a previous
     * test stored carries into the tutorial text.
     */
    @Before
    public void noIncentivesKnownYet() {
        IncentivesUtil.setGuestIncentiveInfo(app, null);
        IncentivesUtil.setReferralIncentiveAmount(app, null);
    }

    @Test
    public void aWaiterWhoHasNotFinishedOnboardingPagesThroughTheTutorialWithTheReferralBonus() throws Exception {
        long ana = session("ana@example.com", "waiter123").userId;
        UsersApi.Update.Request notDone = new UsersApi.Update.Request();
        notDone.onboardingComplete = false;
        // toBlocking().first() waits for the update to finish, so MainActivity reads the false
        // flag when it starts.
        data().getApi(UsersApi.class).updateUser(ana, notDone).toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the tutorial later rather than during setup. The test therefore
        // peeks until a started intent exists and only then takes it.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent tutorial = shadowOf(main).getNextStartedActivity();
        assertTrue(tutorial.getBooleanExtra(WaiterOnboardingActivity.EXTRA_SHOW_TUTORIAL, false));

        WaiterOnboardingActivity onboarding = open(WaiterOnboardingActivity.class, tutorial);
        // The main looper is advanced by 300 ms, so delayed work in the onboarding activity runs
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        until(() -> onboarding.getSupportFragmentManager().findFragmentByTag(WaiterTutorialFragment.TAG) instanceof WaiterTutorialFragment
                && ((WaiterTutorialFragment) onboarding.getSupportFragmentManager().findFragmentByTag(WaiterTutorialFragment.TAG)).viewPager.getAdapter() != null);
        WaiterTutorialFragment pages = (WaiterTutorialFragment) onboarding.getSupportFragmentManager().findFragmentByTag(WaiterTutorialFragment.TAG);
        // Four forward clicks move from page 0 to page 4, the last page, where the forward button
        // reads get started.
        for (int i = 0; i < 4; i++) {
            pages.forwardImageView.performClick();
            // The condition holds at once, so this call only acts as a step between the clicks.
            until(() -> true);
        }
        assertEquals(4, pages.viewPager.getCurrentItem());
        assertEquals(onboarding.getString(R.string.get_started), pages.forwardImageView.getText().toString());
        String earn = null;
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            // Null fragment entries are skipped. The page titled Earn Extra Cash supplies the
            // referral description.
            if (f != null && ((WaiterTutorialFragment.PageFragment) f).page.title.equals("Earn Extra Cash")) earn = ((WaiterTutorialFragment.PageFragment) f).page.desc;
        }
        assertTrue(earn, earn.startsWith("We pay you $5 for each guest"));

        // One more forward click on the last page replaces the tutorial with the invite fragment.
        pages.forwardImageView.performClick();
        until(() -> onboarding.getSupportFragmentManager().findFragmentByTag("invite_fragment_tag") instanceof InviteAllFragment);
    }

    @Test
    public void theGuestRebateTutorialShowsTheRebateAndClosesAfterItsLastPage() throws Exception {
        signIn("dana@example.com", "guest123");
        GuestRebateTutorialActivity tutorial = open(GuestRebateTutorialActivity.class, new Intent(app, GuestRebateTutorialActivity.class));
        GuestRebateTutorialFragment pages = (GuestRebateTutorialFragment) tutorial.getSupportFragmentManager().getFragments().get(0);
        // The counter reads 1 of 3 once the cards have loaded.
        until(() -> "1 of 3".equals(pages.pageTextView.getText().toString()));
        pages.forwardImageView.performClick();
        pages.forwardImageView.performClick();
        assertEquals("3 of 3", pages.pageTextView.getText().toString());
        assertEquals("We will send $5.00 into your account via PayPal.",
                ((TextView) pages.swipeStack.findViewById(R.id.tutorial_card_info_tv)).getText().toString());
        // Back moves one card, from 3 of 3 to 2 of 3. The two forward clicks after it pass the
        // last card and finish the activity.
        pages.backImageView.performClick();
        assertEquals("2 of 3", pages.pageTextView.getText().toString());
        pages.forwardImageView.performClick();
        pages.forwardImageView.performClick();
        assertTrue(tutorial.isFinishing());
    }
}
