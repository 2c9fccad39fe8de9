/*
 * Copies the fragment's two saved fields into a Bundle on save and back out on restore, under keys
 * built from the helper's prefix string. Restore does nothing for a null Bundle, and both
 * directions also run the superclass injector.
 */
package com.melroro.android.reviews.waiter;

import android.os.Bundle;

import icepick.Injector;

public class WaiterReviewFragment$$Icepick<T extends WaiterReviewFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.reviews.waiter.WaiterReviewFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.isTableRequestReview = H.getBoolean(state, "isTableRequestReview");
    target.flowPosition = (WaiterReviewFragment.Position) H.getSerializable(state, "flowPosition");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isTableRequestReview", target.isTableRequestReview);
    H.putSerializable(state, "flowPosition", target.flowPosition);
  }
}
