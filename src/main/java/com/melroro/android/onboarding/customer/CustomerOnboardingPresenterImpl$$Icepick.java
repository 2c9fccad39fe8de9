/*
 * Saves the presenter's @State fields into an Android Bundle and reads them back, one string key
 * per field. restore returns at once on a null bundle, reads every field and then lets the
 * superclass injector restore its part, while save lets the superclass write first and then writes
 * every field. The keys and value types in save and restore must match pair for pair, so adding or
 * renaming a field means changing both methods.
 */
package com.melroro.android.onboarding.customer;

import android.os.Bundle;

import com.melroro.library.models.Waiter;

import icepick.Injector;

public class CustomerOnboardingPresenterImpl$$Icepick<T extends CustomerOnboardingPresenterImpl> extends Injector.Object<T> {
  /**
   * The helper is built with this class's qualified name and performs every typed get and put
   * below.
   */
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.onboarding.customer.CustomerOnboardingPresenterImpl$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the fields keep their initializer values,
    // such as countryCode "+1", rating 5.0 and isOnboarding true.
    if (state == null) {
      return;
    }
    target.userId = H.getLong(state, "userId");
    target.firstName = H.getString(state, "firstName");
    target.lastName = H.getString(state, "lastName");
    target.email = H.getString(state, "email");
    target.password = H.getString(state, "password");
    target.phone = H.getString(state, "phone");
    target.profileImage = H.getString(state, "profileImage");
    target.countryCode = H.getString(state, "countryCode");
    target.rating = H.getDouble(state, "rating");
    target.profileImageUrl = H.getString(state, "profileImageUrl");
    target.isValidated = H.getBoolean(state, "isValidated");
    target.isWebSignup = H.getBoolean(state, "isWebSignup");
    target.isOnboarding = H.getBoolean(state, "isOnboarding");
    target.showPromoCodeDialog = H.getBoolean(state, "showPromoCodeDialog");
    target.referrerId = H.getLong(state, "referrerId");
    // The boxed getters and setters keep a missing referral coordinate as null, so it stays
    // distinct from 0.0.
    target.referralLatitude = H.getBoxedDouble(state, "referralLatitude");
    target.referralLongitude = H.getBoxedDouble(state, "referralLongitude");
    // getParcelable returns a Parcelable, so the cast requires the value stored under this key to
    // be a Waiter.
    target.referrerWaiter = (Waiter) H.getParcelable(state, "referrerWaiter");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "userId", target.userId);
    H.putString(state, "firstName", target.firstName);
    H.putString(state, "lastName", target.lastName);
    H.putString(state, "email", target.email);
    H.putString(state, "password", target.password);
    H.putString(state, "phone", target.phone);
    H.putString(state, "profileImage", target.profileImage);
    H.putString(state, "countryCode", target.countryCode);
    H.putDouble(state, "rating", target.rating);
    H.putString(state, "profileImageUrl", target.profileImageUrl);
    H.putBoolean(state, "isValidated", target.isValidated);
    H.putBoolean(state, "isWebSignup", target.isWebSignup);
    H.putBoolean(state, "isOnboarding", target.isOnboarding);
    H.putBoolean(state, "showPromoCodeDialog", target.showPromoCodeDialog);
    H.putLong(state, "referrerId", target.referrerId);
    H.putBoxedDouble(state, "referralLatitude", target.referralLatitude);
    H.putBoxedDouble(state, "referralLongitude", target.referralLongitude);
    H.putParcelable(state, "referrerWaiter", target.referrerWaiter);
  }
}
