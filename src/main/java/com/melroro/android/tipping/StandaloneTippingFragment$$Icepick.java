/*
 * Writes the fragment's waiter and amount fields into a Bundle and reads them back, using keys
 * formed by a helper that carries the class-name prefix.
 */
package com.melroro.android.tipping;

import android.os.Bundle;

import com.melroro.library.models.Waiter;

import icepick.Injector;

// Generated code from Icepick. Do not modify!
public class StandaloneTippingFragment$$Icepick<T extends com.melroro.android.tipping.StandaloneTippingFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.tipping.StandaloneTippingFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so restore leaves the fields at their current values.
    if(state == null) {
      return;
    }
    target.waiter = (Waiter) H.getParcelable(state, "waiter");
    target.amount = H.getDouble(state, "amount");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "waiter", target.waiter);
    H.putDouble(state, "amount", target.amount);
  }
}
