/*
 * Saves the presenter's source field into a Bundle under a class-prefixed key and restores it from
 * one, doing nothing on restore when the Bundle is null.
 */
package com.melroro.android.contacts;

import android.os.Bundle;

import icepick.Injector;

public class InviteAllPresenterImpl$$Icepick<T extends com.melroro.android.contacts.InviteAllPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.contacts.InviteAllPresenterImpl$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.source = H.getString(state, "source");
    // The parent injector runs after this class's field on restore and before it on save.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "source", target.source);
  }
}
