/*
 * Copies three SmsInviteFragment fields into a Bundle and back, each keyed by its field name
 * behind a shared prefix. save writes the superclass entries first; restore reads this class's
 * fields, then the superclass's.
 */
package com.melroro.android.contacts;

import android.os.Bundle;

import icepick.Injector;

public class SmsInviteFragment$$Icepick<T extends SmsInviteFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.contacts.SmsInviteFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the target keeps its current values.
    if (state == null) return;
    target.source = H.getString(state, "source");
    target.invitedSingle = H.getBoolean(state, "invitedSingle");
    target.isOnboarding = H.getBoolean(state, "isOnboarding");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "source", target.source);
    H.putBoolean(state, "invitedSingle", target.invitedSingle);
    H.putBoolean(state, "isOnboarding", target.isOnboarding);
  }
}
