/*
 * Writes the presenter's cuisineFilter, partySize, resultsCount, isSearch and isInitialFetch into
 * a Bundle and reads them back, with keys prefixed by this class name through one shared
 * Injector.Helper. save lets the parent injector write first and then adds these five; restore
 * reads these five before handing the Bundle to the parent.
 */
package com.melroro.android.main;

import android.os.Bundle;

import icepick.Injector;

public class RestaurantsPresenterImpl$$Icepick<T extends RestaurantsPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.main.RestaurantsPresenterImpl$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so every field keeps its current value.
    if (state == null) {
      return;
    }
    target.cuisineFilter = H.getStringArrayList(state, "cuisineFilter");
    target.partySize = H.getInt(state, "partySize");
    target.resultsCount = H.getInt(state, "resultsCount");
    target.isSearch = H.getBoolean(state, "isSearch");
    target.isInitialFetch = H.getBoolean(state, "isInitialFetch");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putStringArrayList(state, "cuisineFilter", target.cuisineFilter);
    H.putInt(state, "partySize", target.partySize);
    H.putInt(state, "resultsCount", target.resultsCount);
    H.putBoolean(state, "isSearch", target.isSearch);
    H.putBoolean(state, "isInitialFetch", target.isInitialFetch);
  }
}
