/*
 * Saves and restores the two permission-answered flags of PermissionRequestFragment in a Bundle
 * under keys prefixed with this class name. Restore reads the flags before calling the parent
 * injector, and save calls the parent before writing them.
 */
package com.melroro.android.onboarding.waiter;

import android.os.Bundle;

import icepick.Injector;

public class PermissionRequestFragment$$Icepick<T extends PermissionRequestFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.onboarding.waiter.PermissionRequestFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the fields keep their current values.
    if (state == null) return;
    target.locationPermAnswered = H.getBoolean(state, "locationPermAnswered");
    target.contactsPermAnswered = H.getBoolean(state, "contactsPermAnswered");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "locationPermAnswered", target.locationPermAnswered);
    H.putBoolean(state, "contactsPermAnswered", target.contactsPermAnswered);
  }
}
