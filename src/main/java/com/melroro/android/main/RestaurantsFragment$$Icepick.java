/*
 * Copies the fragment's isSearch flag into a saved-state Bundle and reads it back. Restoring reads
 * the flag before chaining to the parent injector, and saving chains to the parent before writing
 * the flag.
 */
package com.melroro.android.main;

import android.os.Bundle;

import icepick.Injector;

public class RestaurantsFragment$$Icepick<T extends RestaurantsFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.main.RestaurantsFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the fragment keeps its current isSearch
    // value.
    if (state == null) return;
    target.isSearch = H.getBoolean(state, "isSearch");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isSearch", target.isSearch);
  }
}
