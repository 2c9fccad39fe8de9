/*
 * Copies the presenter's restaurant, party size, time, occasion and notes fields into and out of a
 * Bundle, using keys prefixed with this class name, so that the presenter can round-trip them
 * across recreation.
 */
package com.melroro.android.table;

import android.os.Bundle;

import com.melroro.library.models.Restaurant;

import icepick.Injector;

public class TableRequestPresenterImpl$$Icepick<T extends TableRequestPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.table.TableRequestPresenterImpl$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves every field at its current value, so a fresh start keeps initial values
    // such as party size 2.
    if (state == null) {
      return;
    }
    target.restaurant = (Restaurant) H.getParcelable(state, "restaurant");
    target.partySize = H.getInt(state, "partySize");
    target.time = H.getLong(state, "time");
    target.occasion = H.getStringArray(state, "occasion");
    target.notes = H.getString(state, "notes");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "restaurant", target.restaurant);
    H.putInt(state, "partySize", target.partySize);
    H.putLong(state, "time", target.time);
    H.putStringArray(state, "occasion", target.occasion);
    H.putString(state, "notes", target.notes);
  }
}
