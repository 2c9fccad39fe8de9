/*
 * Copies the presenter's form fields to and from an Android Bundle, one key per field, so the
 * offer form survives a save and restore of instance state; save and restore must use the same key
 * for each field.
 */
package com.melroro.android.offers;

import android.os.Bundle;

import icepick.Injector;

public class OffersCreationPresenterImpl$$Icepick<T extends OffersCreationPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.offers.OffersCreationPresenterImpl$$Icepick.");
  /**
   * A null state returns at once, so the fields keep their current values, which for a fresh
   * presenter are its defaults (FREE_FORM type, buy 1, get 2).
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.imagePath = H.getString(state, "imagePath");
    target.imageUrl = H.getString(state, "imageUrl");
    target.expTimestampUnix = H.getLong(state, "expTimestampUnix");
    target.offerType = (OfferType) H.getSerializable(state, "offerType");
    target.buyAmount = H.getInt(state, "buyAmount");
    target.getAmount = H.getInt(state, "getAmount");
    target.discountAmount = H.getDouble(state, "discountAmount");
    target.percentAmount = H.getDouble(state, "percentAmount");
    target.titleFreeForm = H.getString(state, "titleFreeForm");
    target.message = H.getString(state, "message");
    // The parent injector restores its own state after this class's fields are set.
    super.restore(target, state);
  }

  /**
   * The parent saves first, then each field is written under the same key that restore reads back.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "imagePath", target.imagePath);
    H.putString(state, "imageUrl", target.imageUrl);
    H.putLong(state, "expTimestampUnix", target.expTimestampUnix);
    H.putSerializable(state, "offerType", target.offerType);
    H.putInt(state, "buyAmount", target.buyAmount);
    H.putInt(state, "getAmount", target.getAmount);
    H.putDouble(state, "discountAmount", target.discountAmount);
    H.putDouble(state, "percentAmount", target.percentAmount);
    H.putString(state, "titleFreeForm", target.titleFreeForm);
    H.putString(state, "message", target.message);
  }
}
