/*
 * Copies the presenter's waiter, markedViewed flag and itemList into a Bundle and reads them back,
 * under keys prefixed with this class's name. save writes the superclass state before these
 * fields, and restore reads them before the superclass state. restore does nothing when the bundle
 * is null.
 */
package com.melroro.android.profilewaiter;

import android.os.Bundle;

import com.melroro.library.models.Waiter;

import icepick.Injector;

import java.util.ArrayList;

public class ProfileWaiterPresenterImpl$$Icepick<T extends ProfileWaiterPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.profilewaiter.ProfileWaiterPresenterImpl$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.waiter = (Waiter) H.getParcelable(state, "waiter");
    target.markedViewed = H.getBoolean(state, "markedViewed");
    target.itemList = (ArrayList) H.getSerializable(state, "itemList");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "waiter", target.waiter);
    H.putBoolean(state, "markedViewed", target.markedViewed);
    H.putSerializable(state, "itemList", target.itemList);
  }
}
