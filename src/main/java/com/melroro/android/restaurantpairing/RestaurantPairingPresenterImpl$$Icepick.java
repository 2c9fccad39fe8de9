/*
 * Copies the presenter's five @State fields into and out of an Android Bundle, each under a fixed
 * key that the helper prefixes with this class's name. Save and restore must use the same keys for
 * a value to come back. Restore reads the fields and then calls the parent injector; save calls
 * the parent first and then writes.
 */
package com.melroro.android.restaurantpairing;

import android.os.Bundle;

import icepick.Injector;

public class RestaurantPairingPresenterImpl$$Icepick<T extends RestaurantPairingPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.restaurantpairing.RestaurantPairingPresenterImpl$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the fields keep whatever values they already
    // hold.
    if (state == null) {
      return;
    }
    target.latitude = H.getBoxedDouble(state, "latitude");
    target.longitude = H.getBoxedDouble(state, "longitude");
    target.nextPageToken = H.getString(state, "nextPageToken");
    target.cuisineArray = H.getStringArray(state, "cuisineArray");
    target.cuisineCheckArray = H.getBooleanArray(state, "cuisineCheckArray");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedDouble(state, "latitude", target.latitude);
    H.putBoxedDouble(state, "longitude", target.longitude);
    H.putString(state, "nextPageToken", target.nextPageToken);
    H.putStringArray(state, "cuisineArray", target.cuisineArray);
    H.putBooleanArray(state, "cuisineCheckArray", target.cuisineCheckArray);
  }
}
