/*
 * Saves four fields of a WaiterTutorialFragment into a Bundle, each keyed by its field name
 * through the shared helper H, and reads them back on restore. restore sets its fields before the
 * superclass restore runs, while save calls the superclass first.
 */
package com.melroro.android.tutorial;

import android.os.Bundle;

import icepick.Injector;

public class WaiterTutorialFragment$$Icepick<T extends WaiterTutorialFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.tutorial.WaiterTutorialFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so all four fields keep their current values.
    if (state == null) return;
    target.isOnboarding = H.getBoolean(state, "isOnboarding");
    target.viewedFirst = H.getBoolean(state, "viewedFirst");
    target.viewedLast = H.getBoolean(state, "viewedLast");
    target.currPosition = H.getInt(state, "currPosition");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isOnboarding", target.isOnboarding);
    H.putBoolean(state, "viewedFirst", target.viewedFirst);
    H.putBoolean(state, "viewedLast", target.viewedLast);
    H.putInt(state, "currPosition", target.currPosition);
  }
}
