/*
 * Copies the presenter's source field into and out of a Bundle under a prefixed key, so the invite
 * source chosen for the screen survives state saving.
 */
package com.melroro.android.contacts;

import android.os.Bundle;

import icepick.Injector;

public class SmsInvitePresenterImpl$$Icepick<T extends SmsInvitePresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.contacts.SmsInvitePresenterImpl$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves source at its current value.
    if (state == null) {
      return;
    }
    target.source = H.getString(state, "source");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "source", target.source);
  }
}
