/*
 * Saves and restores LaunchFragment's fbAccessToken in a Bundle under a key prefixed with this
 * class's name. Restore ignores a null bundle and sets the field before the inherited restore,
 * while save writes it after the inherited save.
 */
package com.melroro.android.launch;

import android.os.Bundle;

import icepick.Injector;

public class LaunchFragment$$Icepick<T extends com.melroro.android.launch.LaunchFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.launch.LaunchFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.fbAccessToken = H.getString(state, "fbAccessToken");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "fbAccessToken", target.fbAccessToken);
  }
}
