/*
 * Saves and restores the presenter's notePrompted flag in a Bundle, under a key prefixed with this
 * class's full name. Restore returns at once on a null bundle, which leaves the field unchanged,
 * and otherwise sets the field before running the parent restore.
 */
package com.melroro.android.reservationbanner;

import android.os.Bundle;

import icepick.Injector;

public class ReservationFragmentPresenterImpl$$Icepick<T extends ReservationFragmentPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.reservationbanner.ReservationFragmentPresenterImpl$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.notePrompted = H.getBoolean(state, "notePrompted");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "notePrompted", target.notePrompted);
  }

}
