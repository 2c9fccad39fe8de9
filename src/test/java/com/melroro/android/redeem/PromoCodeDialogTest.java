/*
 * Checks the promo code dialog of guest onboarding. open shows the promo question, presses its yes
 * button (found by text in the dialog's views) and keeps the PromoCodeDialog that opens. Tests
 * type codes, press done and read the snackbar in the dialog's own window, then check the referrer
 * and what the backend recorded. A last test recreates the activity while the question is showing
 * and expects it gone.
 */
package com.melroro.android.redeem;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.WithStoredSession;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The promo code step of the guest onboarding, as its "yes" to the promo question opens it. */
public class PromoCodeDialogTest extends WithStoredSession {

    /**
     * Set by open; the onboarding activity that hosts both dialogs.
     */
    private CustomerOnboardingActivity host;
    /**
     * Set by open; its referrer stays null until a code is redeemed.
     */
    private PromoCodeDialog dialog;

    private void open() throws InterruptedException {
        session("dana@example.com", "guest123");
        host = Robolectric.buildActivity(CustomerOnboardingActivity.class, new Intent(app, CustomerOnboardingActivity.class)).setup().get();
        // The question is shown directly, and its yes button then opens the promo code dialog as
        // onboarding would.
        host.showPromoCodeDialog();
        until(() -> host.getSupportFragmentManager().findFragmentByTag("tag_melroro_alertdialog") != null);
        DialogFragment question = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("tag_melroro_alertdialog");
        // The question's buttons are found by their text in the dialog window's view tree.
        button(question.getDialog().getWindow().getDecorView(), host.getString(R.string.btn_yes)).performClick();
        until(() -> host.getSupportFragmentManager().findFragmentByTag("dialog_promo_code_tag") != null);
        dialog = (PromoCodeDialog) host.getSupportFragmentManager().findFragmentByTag("dialog_promo_code_tag");
    }

    private static Button button(View v, String text) {
        // Searches depth-first for a Button whose text matches ignoring case, so a label "YES"
        // matches "Yes"; returns the first match, or null.
        if (v instanceof Button && ((Button) v).getText().toString().equalsIgnoreCase(text)) return (Button) v;
        // The instanceof check is in the loop guard, so a plain View runs no iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    private View type(String code) {
        ((EditText) dialog.getView().findViewById(R.id.business_card_promo_code_et)).setText(code);
        // Returns the done button so a caller can click it or check whether it is enabled.
        return dialog.getView().findViewById(R.id.promo_code_done_btn);
    }

    private String snackbar() {
        // The snackbar sits in the dialog's own window, so its text view is looked up there.
        TextView t = (TextView) dialog.getDialog().getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // Gives an empty string while no snackbar is shown, so the polling checks never see null.
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void aGoodCodeIsRedeemed() throws Exception {
        open();
        type("CLEO10").performClick();
        // The referrer is set asynchronously after the server answers.
        until(() -> dialog.referrer != null);
        // CLEO10 resolves to user 103, and backend user 201 then holds 103 as referring_id.
        assertEquals(103, dialog.referrer.userId);
        assertEquals(host.getString(R.string.msg_promo_code_success), snackbar());
        assertEquals(103, user(201).get("referring_id").getAsLong());
    }

    /** Done is off below five characters; an empty (nothing typed yet) or unknown code is refused. */
    @Test
    public void emptyOrUnknownCodesShowTheError() throws Exception {
        open();
        // Done with nothing typed shows the invalid-code error.
        dialog.getView().findViewById(R.id.promo_code_done_btn).performClick();
        until(() -> snackbar().equals(host.getString(R.string.error_promo_code_invalid)));
        // CLE is three characters, so done stays off.
        assertFalse(type("CLE").isEnabled());
        type("NOPE10").performClick();
        // Two redeemcode requests must reach the server: the empty attempt and NOPE10.
        until(() -> backend.recorded("requests").stream().filter(r -> r.get("path").getAsString().equals("/api/users/redeemcode")).count() == 2);
        // The progress view hides once the reply is handled, so the snackbar now shows that
        // reply's result.
        until(() -> dialog.getView().findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        assertEquals(host.getString(R.string.error_promo_code_invalid), snackbar());
        assertNull(dialog.referrer);
        // The backend holds a single referral after the refused codes.
        assertEquals(1, backend.recorded("referrals").size());
    }

    /** Its buttons can't be restored, so turning the screen closes the promo question instead of showing it blank. */
    @Test
    public void turningTheScreenClosesThePromoQuestion() throws Exception {
        session("dana@example.com", "guest123");
        ActivityController<CustomerOnboardingActivity> c = Robolectric.buildActivity(CustomerOnboardingActivity.class, new Intent(app, CustomerOnboardingActivity.class)).setup();
        c.get().showPromoCodeDialog();
        until(() -> c.get().getSupportFragmentManager().findFragmentByTag("tag_melroro_alertdialog") != null);
        // Recreating plays a screen rotation with the promo question showing.
        c.recreate();
        // Idling lets the recreated activity finish its pending fragment work before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The question's fragment must be gone from the new activity.
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("tag_melroro_alertdialog"));
    }
}
