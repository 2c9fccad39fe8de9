package com.melroro.android.referral;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melroro.android.R;
import com.melroro.android.WithStoredSession;
import com.melroro.android.launch.LoginEmailActivity;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nothing reaches this dialog: its one caller, LoginEmailActivity's private showReferralDialog, is
 * never called. It is shown here as that method shows it.
 */
public class ReferralDialogFragmentTest extends WithStoredSession {

    @Test
    public void pickingTheReferringWaiterUpdatesTheGuestAndFollowsTheWaiter() throws Exception {
        // Opening sign-in resets the app; the guest then signs in there.
        LoginEmailActivity host = Robolectric.buildActivity(LoginEmailActivity.class, new Intent(app, LoginEmailActivity.class)).setup().get();
        SessionUser dana = session("dana@example.com", "guest123");
        host.getPresenter().persistLogin(dana);
        // The guest is in Boston, near Cleo's restaurant.
        SessionManager.getLocationManager().setLatitude(42.3601);
        SessionManager.getLocationManager().setLongitude(-71.0507);
        ReferralDialogFragment dialog = ReferralDialogFragment.show(host.getSupportFragmentManager());
        until(() -> dialog.getView() != null);

        ((EditText) dialog.getView().findViewById(R.id.widget_search_edittext)).setText("cleo");
        RecyclerView waiters = (RecyclerView) dialog.getView().findViewById(R.id.referral_dialog_rv);
        until(() -> waiters.getChildCount() > 0);
        assertEquals("Cleo Diaz", ((TextView) waiters.getChildAt(0).findViewById(R.id.item_waiter_referral_name_tv)).getText());
        waiters.getChildAt(0).performClick();
        View next = dialog.getView().findViewById(R.id.referral_dialog_next_btn);
        assertTrue(next.isEnabled());
        next.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JsonObject stored = user(201);
        until(() -> stored.has("referring_id") && stored.getAsJsonArray("following").toString().contains("103"));
        assertEquals(103, stored.get("referring_id").getAsLong());
        // Closing hands the waiter to the host, which opens the waiter's rate link.
        until(host::isFinishing);
        assertEquals("https://www.waiter-app.example/ratewaiter/103", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
