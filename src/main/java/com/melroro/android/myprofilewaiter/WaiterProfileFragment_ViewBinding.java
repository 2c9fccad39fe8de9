/*
 * Connects the fragment's annotated fields to views found by id in the inflated layout, and clears
 * them again. The constructor looks up each view with ButterKnife's required-view helpers, which
 * fail when a view is absent or has the wrong type. unbind sets every field and the target to
 * null, so the binding can be cleared once.
 */
package com.melroro.android.myprofilewaiter;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class WaiterProfileFragment_ViewBinding<T extends WaiterProfileFragment> implements Unbinder {
  protected T target;

  public WaiterProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.customerImageView = Utils.findRequiredViewAsType(source, R.id.waiter_profile_profile_iv, "field 'customerImageView'", RoundedImageView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.waiter_profile_email_et, "field 'emailEditText'", EditText.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.waiter_profile_first_et, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.waiter_profile_last_et, "field 'lastNameEditText'", EditText.class);
    target.cardsButton = Utils.findRequiredViewAsType(source, R.id.waiter_profile_cards_btn, "field 'cardsButton'", Button.class);
    target.restButton = Utils.findRequiredViewAsType(source, R.id.waiter_profile_rest_btn, "field 'restButton'", Button.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.waiter_profile_fab, "field 'fab'", FloatingActionButton.class);
    // progressLayout is a plain View, so it is looked up without a type check.
    target.progressLayout = Utils.findRequiredView(source, R.id.waiter_profile_progress, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.customerImageView = null;
    target.emailEditText = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.cardsButton = null;
    target.restButton = null;
    target.fab = null;
    target.progressLayout = null;

    // Clearing target marks this binding as spent, which the check above relies on.
    this.target = null;
  }
}
