/*
 * Saves and restores the dialog's referrer field in a Bundle as a Parcelable. The key is prefixed
 * with this class's full name, so a redeemed referrer survives recreation of the dialog.
 */
package com.melroro.android.redeem;

import android.os.Bundle;

import com.melroro.library.models.Waiter;

import icepick.Injector;

public class PromoCodeDialog$$Icepick<T extends PromoCodeDialog> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.redeem.PromoCodeDialog$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so referrer keeps its current value.
    if (state == null) return;
    target.referrer = H.getParcelable(state, "referrer");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "referrer", target.referrer);
  }

}
