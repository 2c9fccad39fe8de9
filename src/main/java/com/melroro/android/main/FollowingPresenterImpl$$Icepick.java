/*
 * Saves and restores FollowingPresenterImpl's favoritedList in a Bundle as a Serializable, under a
 * key prefixed with this class name. restore does nothing for a null Bundle, and save writes the
 * superclass state first.
 */
package com.melroro.android.main;

import android.os.Bundle;

import icepick.Injector;

import java.util.ArrayList;

public class FollowingPresenterImpl$$Icepick<T extends FollowingPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.main.FollowingPresenterImpl$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.favoritedList = (ArrayList) H.getSerializable(state, "favoritedList");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "favoritedList", target.favoritedList);
  }

}
