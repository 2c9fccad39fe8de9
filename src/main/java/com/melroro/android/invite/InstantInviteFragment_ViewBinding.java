/*
 * Connects InstantInviteFragment's annotated view fields to views in an inflated layout and later
 * clears them. The constructor looks up each id under the given root and assigns the matching
 * field. unbind sets the same fields back to null and drops its target reference. Each instance is
 * single-use: a second unbind throws.
 */
package com.melroro.android.invite;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class InstantInviteFragment_ViewBinding<T extends InstantInviteFragment> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null is how unbind detects that bindings were
     * already cleared.
     */
    protected T target;

    public InstantInviteFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description when the id is missing
        // under source, so a layout lacking any of these ids stops binding.
        target.countryCodeEditText = Utils.findRequiredViewAsType(source, R.id.instant_invite_cc_et, "field 'countryCodeEditText'", EditText.class);
        target.numberEditText = Utils.findRequiredViewAsType(source, R.id.instant_invite_number_et, "field 'numberEditText'", EditText.class);
        // Plain findRequiredView suits fields declared as View, which need no cast.
        target.formContainer = Utils.findRequiredView(source, R.id.instant_invite_form_container, "field 'formContainer'");
        target.promoLayout = Utils.findRequiredView(source, R.id.instant_invite_promo_view, "field 'promoLayout'");
        target.incentivesTextView = Utils.findRequiredViewAsType(source, R.id.instant_invite_incentives_tv, "field 'incentivesTextView'", TextView.class);
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.instant_invite_msg_tv, "field 'messageTextView'", TextView.class);
        target.numberTextView = Utils.findRequiredViewAsType(source, R.id.instant_invite_number_mock_tv, "field 'numberTextView'", TextView.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.instant_invite_send_btn, "field 'sendButton'", Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.instant_invite_toolbar, "field 'toolbar'", Toolbar.class);
        target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    }

    @Override
    public void unbind() {
        // Read once into a local so the null check and all the clears use the same reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.countryCodeEditText = null;
        target.numberEditText = null;
        target.formContainer = null;
        target.promoLayout = null;
        target.incentivesTextView = null;
        target.messageTextView = null;
        target.numberTextView = null;
        target.sendButton = null;
        target.toolbar = null;
        target.progressLayout = null;

        this.target = null;
    }

}
