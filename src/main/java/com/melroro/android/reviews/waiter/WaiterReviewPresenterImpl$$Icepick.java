/*
 * Copies the presenter's seven @State fields into a Bundle and reads them back. Each field uses
 * one key named after the field, and both methods read and write the target's fields directly.
 */
package com.melroro.android.reviews.waiter;

import android.os.Bundle;

import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;

import icepick.Injector;

public class WaiterReviewPresenterImpl$$Icepick<T extends WaiterReviewPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.reviews.waiter.WaiterReviewPresenterImpl$$Icepick.");

  /**
   * A null Bundle returns early and leaves every field at its current value. The parcelables are
   * cast back to the model types, and the superclass restore runs after the fields are set.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.waiter = (Waiter) H.getParcelable(state, "waiter");
    target.restaurant = (Restaurant) H.getParcelable(state, "restaurant");
    target.tableRequest = (TableRequest) H.getParcelable(state, "tableRequest");
    target.serviceRating = H.getDouble(state, "serviceRating");
    target.foodRating = H.getDouble(state, "foodRating");
    target.tipAmount = H.getDouble(state, "tipAmount");
    target.isRating = H.getBoolean(state, "isRating");
    super.restore(target, state);
  }

  /**
   * The superclass state is written first, then each field goes in under the key that restore
   * reads, so the key strings must match in both methods.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "waiter", target.waiter);
    H.putParcelable(state, "restaurant", target.restaurant);
    H.putParcelable(state, "tableRequest", target.tableRequest);
    H.putDouble(state, "serviceRating", target.serviceRating);
    H.putDouble(state, "foodRating", target.foodRating);
    H.putDouble(state, "tipAmount", target.tipAmount);
    H.putBoolean(state, "isRating", target.isRating);
  }
}
