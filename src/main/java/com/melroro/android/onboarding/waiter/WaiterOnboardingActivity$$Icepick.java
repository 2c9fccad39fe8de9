/*
 * Saves and restores the activity's two boolean flags, showMyEarnings and
 * hideToolbarPageIndicator, in a Bundle under keys built by the helper from its prefix. Restoring
 * from a null bundle does nothing.
 */
package com.melroro.android.onboarding.waiter;

import android.os.Bundle;

import icepick.Injector;

public class WaiterOnboardingActivity$$Icepick<T extends com.melroro.android.onboarding.waiter.WaiterOnboardingActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.onboarding.waiter.WaiterOnboardingActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.showMyEarnings = H.getBoolean(state, "showMyEarnings");
    target.hideToolbarPageIndicator = H.getBoolean(state, "hideToolbarPageIndicator");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Superclass state is written before the two flags. Restore reads the flags first and calls
    // the superclass afterwards.
    super.save(target, state);
    H.putBoolean(state, "showMyEarnings", target.showMyEarnings);
    H.putBoolean(state, "hideToolbarPageIndicator", target.hideToolbarPageIndicator);
  }
}
