/*
 * Saves and restores the onSmsRequestedAlready and isVerified flags of
 * PhoneNumberValidationFragment in a Bundle under prefixed keys. Restore reads them before calling
 * the parent injector, and save calls the parent before writing them.
 */
package com.melroro.android.onboarding.waiter;

import android.os.Bundle;

import icepick.Injector;

public class PhoneNumberValidationFragment$$Icepick<T extends PhoneNumberValidationFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.onboarding.waiter.PhoneNumberValidationFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // With a null bundle nothing is restored and the fields keep their values.
    if (state == null) return;
    target.onSmsRequestedAlready = H.getBoolean(state, "onSmsRequestedAlready");
    target.isVerified = H.getBoolean(state, "isVerified");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "onSmsRequestedAlready", target.onSmsRequestedAlready);
    H.putBoolean(state, "isVerified", target.isVerified);
  }
}
