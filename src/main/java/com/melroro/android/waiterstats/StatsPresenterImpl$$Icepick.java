/*
 * Icepick state helper that copies the presenter's duePayout to and from a Bundle, delegating to
 * the parent injector for any inherited state.
 */
package com.melroro.android.waiterstats;

import android.os.Bundle;

import icepick.Injector;

public class StatsPresenterImpl$$Icepick<T extends StatsPresenterImpl> extends Injector.Object<T> {
  /**
   * Keys are prefixed with the class name so they cannot clash with other entries in a shared
   * Bundle.
   */
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.waiterstats.StatsPresenterImpl$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means no saved state, so duePayout keeps its current value.
    if (state == null) return;
    target.duePayout = H.getDouble(state, "duePayout");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putDouble(state, "duePayout", target.duePayout);
  }
}
