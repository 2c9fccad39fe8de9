/*
 * Fills in the email sign-in form and checks where each account ends up. A seeded guest reaches
 * the home screen with a stored session; a wrong password shows the server's error text, empties
 * the password field and stores no session. A waiter account also reaches the home screen, while a
 * second guest account is sent to customer onboarding at the phone validation step.
 */
package com.melroro.android.launch;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.WithScreens;
import com.melroro.android.main.MainActivity;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.session.Session;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginEmailActivityTest extends WithScreens {

    /** Signs in through the form and answers the screen started next. */
    private Intent signInThroughTheForm(String email, String password) throws Exception {
        // Each call builds a fresh activity, so the two sign-ins in one test each start from empty
        // fields.
        Activity a = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        type(a, R.id.login_customer_email_et, email);
        type(a, R.id.login_customer_pw_et, password);
        a.findViewById(R.id.login_fab).performClick();
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aSeededGuestSignsInAndLandsOnTheHome() throws Exception {
        Intent next = signInThroughTheForm("dana@example.com", "guest123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new Session().isLoggedIn());
        // 201 is the user id of the seeded guest behind this email.
        assertEquals(201, new Session().getUser().userId);
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndClearsThePassword() throws Exception {
        Activity a = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        TextView pw = (TextView) a.findViewById(R.id.login_customer_pw_et);
        type(a, R.id.login_customer_email_et, "dana@example.com");
        pw.setText("wrong-password");
        a.findViewById(R.id.login_fab).performClick();
        // The error is found by its exact text anywhere in the window's view tree, whichever view
        // shows it.
        until(() -> texts(a.getWindow().getDecorView()).contains("Account couldn't be found. Please check your Email and Password."));
        // The password field is emptied after the failure, while the email typed before it is not
        // checked.
        assertEquals("", pw.getText().toString());
        assertFalse(new Session().isLoggedIn());
    }

    @Test
    public void signInRoutesByTheAccountState() throws Exception {
        assertEquals(MainActivity.class.getName(), signInThroughTheForm("ana@example.com", "waiter123").getComponent().getClassName());
        Intent eli = signInThroughTheForm("eli@example.com", "guest123");
        assertEquals(CustomerOnboardingActivity.class.getName(), eli.getComponent().getClassName());
        // The onboarding intent names the step to open; the default of -1 makes a missing extra
        // fail.
        assertEquals(CustomerOnboardingActivity.POS_PHONE_VALIDATION, eli.getIntExtra(CustomerOnboardingActivity.STATE_POSITION, -1));
    }
}
