/*
 * Saves the fragment's source field into a Bundle and restores it, under a key prefixed by this
 * class's name. Restore does nothing for a null Bundle, and both methods chain to the parent
 * injector.
 */
package com.melroro.android.contacts;

import android.os.Bundle;

import icepick.Injector;

public class InviteAllFragment$$Icepick<T extends InviteAllFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.contacts.InviteAllFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.source = H.getString(state, "source");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "source", target.source);
  }
}
