/*
 * Saves and restores the activity's position field in a Bundle under the key "position" via a
 * shared helper; restore skips a null bundle, reads the field, then defers to the superclass.
 */
package com.melroro.android.onboarding.customer;

import android.os.Bundle;

import icepick.Injector;

// Generated code from Icepick. Do not modify!
public class CustomerOnboardingActivity$$Icepick<T extends com.melroro.android.onboarding.customer.CustomerOnboardingActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.onboarding.customer.CustomerOnboardingActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.position = H.getInt(state, "position");
    super.restore(target, state);
  }

  /**
   * The superclass writes its state first, then this class adds the position value.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "position", target.position);
  }
}
