/*
 * Writes the activity's position field into a Bundle and reads it back. The key is prefixed with
 * this class name, so the shown creation step survives recreation.
 */
package com.melroro.android.offers;

import android.os.Bundle;

import icepick.Injector;

public class OffersCreationActivity$$Icepick<T extends OffersCreationActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.offers.OffersCreationActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // With no saved bundle, position keeps its field default.
    if (state == null) {
      return;
    }
    target.position = H.getInt(state, "position");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "position", target.position);
  }
}
