/*
 * Copies four boolean fields of the presenter into a Bundle on save and back out on restore, each
 * under its field name prefixed by the helper's key prefix. Restore returns early on a null
 * Bundle, which leaves the fields at their current values, and calls the parent step after
 * reading. Save calls the parent step before writing.
 */
package com.melroro.android.main;

import android.os.Bundle;

import icepick.Injector;

@SuppressWarnings("ALL")
public class MainActivityPresenterImpl$$Icepick<T extends com.melroro.android.main.MainActivityPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.main.MainActivityPresenterImpl$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.waiterGuestMode = H.getBoolean(state, "waiterGuestMode");
    target.incentiveDialogShown = H.getBoolean(state, "incentiveDialogShown");
    target.redeemDialogShown = H.getBoolean(state, "redeemDialogShown");
    target.referrerReviewDialogShown = H.getBoolean(state, "referrerReviewDialogShown");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "waiterGuestMode", target.waiterGuestMode);
    H.putBoolean(state, "incentiveDialogShown", target.incentiveDialogShown);
    H.putBoolean(state, "redeemDialogShown", target.redeemDialogShown);
    H.putBoolean(state, "referrerReviewDialogShown", target.referrerReviewDialogShown);
  }
}
