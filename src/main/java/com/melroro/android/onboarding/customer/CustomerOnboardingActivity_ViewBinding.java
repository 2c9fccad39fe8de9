/*
 * Binds the activity's view fields to views found by id in the given root and clears them again on
 * unbind. Each lookup fails if the view is missing or has the wrong type. progressLayout is taken
 * as a plain View.
 */
package com.melroro.android.onboarding.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

// Generated code from Butter Knife. Do not modify!
public class CustomerOnboardingActivity_ViewBinding<T extends CustomerOnboardingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerOnboardingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.customer_onboarding_toolbar, "field 'toolbar'", Toolbar.class);
    target.signinTextView = Utils.findRequiredViewAsType(source, R.id.customer_onboarding_signin_tv, "field 'signinTextView'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.customer_onboarding_fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.activity_customer_onboarding_fab, "field 'floatingActionButton'", FloatingActionButton.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
  }

  /**
   * Nulls every bound field so the activity's null checks skip them afterwards. Clearing target
   * makes a second unbind throw IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.signinTextView = null;
    target.fragmentContainer = null;
    target.floatingActionButton = null;
    target.progressLayout = null;

    this.target = null;
  }
}
