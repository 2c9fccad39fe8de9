/*
 * Copies the dialog's lastItemInsertedPos and alreadySearched fields into and out of a Bundle,
 * under keys prefixed with this class's name; save runs the superclass step first, restore runs it
 * last.
 */
package com.melroro.android.restaurantpairing;

import android.os.Bundle;

import icepick.Injector;

public class RestaurantPairingDialog$$Icepick<T extends com.melroro.android.restaurantpairing.RestaurantPairingDialog> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.restaurantpairing.RestaurantPairingDialog$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is nothing to restore, so both fields keep their current values.
    if (state == null) return;
    target.lastItemInsertedPos = H.getInt(state, "lastItemInsertedPos");
    target.alreadySearched = H.getBoolean(state, "alreadySearched");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "lastItemInsertedPos", target.lastItemInsertedPos );
    H.putBoolean(state, "alreadySearched", target.alreadySearched );
  }
}
