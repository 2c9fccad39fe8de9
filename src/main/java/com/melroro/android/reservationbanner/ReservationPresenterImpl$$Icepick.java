/*
 * Saves and restores the presenter's notePrompted flag through a Bundle, under a key prefixed with
 * this class's name. Restore returns early on a null bundle and reads the flag before running the
 * parent restore.
 */
package com.melroro.android.reservationbanner;

import android.os.Bundle;

import icepick.Injector;

public class ReservationPresenterImpl$$Icepick<T extends ReservationPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.reservationbanner.ReservationPresenterImpl$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.notePrompted = H.getBoolean(state, "notePrompted");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "notePrompted", target.notePrompted);
  }
}
