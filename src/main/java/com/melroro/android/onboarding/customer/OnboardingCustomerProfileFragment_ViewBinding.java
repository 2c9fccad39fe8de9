/*
 * Fills the fragment's seven annotated view fields by resource id from the inflated layout and
 * sets them back to null on unbind. The fragment keeps the result as its Unbinder and calls unbind
 * in onDestroyView.
 */
package com.melroro.android.onboarding.customer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class OnboardingCustomerProfileFragment_ViewBinding<T extends OnboardingCustomerProfileFragment> implements Unbinder {
	/**
	 * Set to null by unbind, which marks the bindings as cleared.
	 */
	protected T target;

	public OnboardingCustomerProfileFragment_ViewBinding(T target, View source) {
		this.target = target;

		// The quoted field name is used in the error raised when the view is missing or has a
		// different type.
		target.fbFillButton = Utils.findRequiredViewAsType(source, R.id.customer_onboarding_fb_fill_btn, "field 'fbFillButton'", Button.class);
		target.customerImageView = Utils.findRequiredViewAsType(source, R.id.customer_onboarding_profile_iv, "field 'customerImageView'", RoundedImageView.class);
		target.emailEditText = Utils.findRequiredViewAsType(source, R.id.customer_onboarding_email_et, "field 'emailEditText'", EditText.class);
		target.pwEditText = Utils.findRequiredViewAsType(source, R.id.customer_onboarding_pw_et, "field 'pwEditText'", EditText.class);
		target.pwVisibilityToggleButton = Utils.findRequiredViewAsType(source, R.id.customer_onboarding_pw_toggle, "field 'pwVisibilityToggleButton'", ToggleButton.class);
		target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.customer_onboarding_first_et, "field 'firstNameEditText'", EditText.class);
		target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.customer_onboarding_last_et, "field 'lastNameEditText'", EditText.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of quietly running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Clearing these fields drops references to the destroyed views, which is why the
		// fragment's Facebook callbacks check firstNameEditText and customerImageView for null.
		target.fbFillButton = null;
		target.customerImageView = null;
		target.emailEditText = null;
		target.pwEditText = null;
		target.pwVisibilityToggleButton = null;
		target.firstNameEditText = null;
		target.lastNameEditText = null;

		this.target = null;
	}
}
