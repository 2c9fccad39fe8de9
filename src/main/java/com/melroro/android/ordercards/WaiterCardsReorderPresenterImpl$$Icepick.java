/*
 * Copies the presenter's address fields, its four window times and the address-changed flag into a
 * Bundle and back. Save and restore must use the same fixed keys. Icepick.saveInstanceState and
 * Icepick.restoreInstanceState call these methods from the presenter's own state hooks.
 */
package com.melroro.android.ordercards;

import android.os.Bundle;

import icepick.Injector;

public class WaiterCardsReorderPresenterImpl$$Icepick<T extends WaiterCardsReorderPresenterImpl> extends Injector.Object<T> {
  /**
   * Every read and write below goes through this one helper, which is built once from the key
   * string.
   */
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.ordercards.WaiterCardsReorderPresenterImpl$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle, as on a first launch, leaves every field at its current value.
    if (state == null) {
      return;
    }
    target.street = H.getString(state, "street");
    target.city = H.getString(state, "city");
    target.state = H.getString(state, "state");
    target.zipCode = H.getString(state, "zipCode");
    // The boxed accessors carry a null window time through save and restore. The presenter reads
    // null as a window that was never chosen.
    target.startWindowUnix = H.getBoxedLong(state, "startWindowUnix");
    target.endWindowUnix = H.getBoxedLong(state, "endWindowUnix");
    target.callStartWindowUnix = H.getBoxedLong(state, "callStartWindowUnix");
    target.callEndWindowUnix = H.getBoxedLong(state, "callEndWindowUnix");
    target.addressChanged = H.getBoolean(state, "addressChanged");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The parent's state is written first, and restore reads it back last, after these fields.
    super.save(target, state);
    H.putString(state, "street", target.street);
    H.putString(state, "city", target.city);
    H.putString(state, "state", target.state);
    H.putString(state, "zipCode", target.zipCode);
    H.putBoxedLong(state, "startWindowUnix", target.startWindowUnix);
    H.putBoxedLong(state, "endWindowUnix", target.endWindowUnix);
    H.putBoxedLong(state, "callStartWindowUnix", target.callStartWindowUnix);
    H.putBoxedLong(state, "callEndWindowUnix", target.callEndWindowUnix);
    H.putBoolean(state, "addressChanged", target.addressChanged);
  }
}
