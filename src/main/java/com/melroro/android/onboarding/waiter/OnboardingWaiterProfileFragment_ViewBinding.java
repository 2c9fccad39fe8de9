/*
 * Binds the profile fragment's views. The constructor finds each of the eight views by id in the
 * inflated layout and stores it in the fragment's package-visible field. unbind sets those fields
 * back to null and drops the fragment reference, so a binding can be cleared only once.
 */
package com.melroro.android.onboarding.waiter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class OnboardingWaiterProfileFragment_ViewBinding<T extends OnboardingWaiterProfileFragment> implements Unbinder {
  protected T target;

  public OnboardingWaiterProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type, so
    // a layout change fails at bind time rather than later.
    target.fbFillButton = Utils.findRequiredViewAsType(source, R.id.waiter_onboarding_fb_fill_btn, "field 'fbFillButton'", Button.class);
    target.waiterImageView = Utils.findRequiredViewAsType(source, R.id.waiter_onboarding_profile_iv, "field 'waiterImageView'", RoundedImageView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.waiter_onboarding_email_et, "field 'emailEditText'", EditText.class);
    target.pwEditText = Utils.findRequiredViewAsType(source, R.id.waiter_onboarding_pw_et, "field 'pwEditText'", EditText.class);
    target.pwVisibilityToggleButton = Utils.findRequiredViewAsType(source, R.id.waiter_onboarding_pw_toggle, "field 'pwVisibilityToggleButton'", ToggleButton.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.waiter_onboarding_first_et, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.waiter_onboarding_last_et, "field 'lastNameEditText'", EditText.class);
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.waiter_onboarding_username_et, "field 'userNameEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws. The fragment calls it once in onDestroyView, and every onCreateView
    // creates a fresh binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fbFillButton = null;
    target.waiterImageView = null;
    target.emailEditText = null;
    target.pwEditText = null;
    target.pwVisibilityToggleButton = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.userNameEditText = null;

    // Clearing the target leaves the binding holding no reference to the fragment.
    this.target = null;
  }
}
