/*
 * Copies the presenter's @State fields into and out of a Bundle under fixed string keys, so the
 * onboarding form survives the screen being recreated. save writes the parent's entries first and
 * then each field. restore reads the same keys back and then hands over to the parent. The key
 * strings in save and restore must match exactly, or a value silently comes back as its default.
 */
package com.melroro.android.onboarding.waiter;

import android.os.Bundle;

import com.melroro.library.models.Restaurant;

import icepick.Injector;

public class WaiterOnboardingPresenterImpl$$Icepick<T extends WaiterOnboardingPresenterImpl> extends Injector.Object<T> {
  /**
   * Shared helper that performs every bundle read and write below.
   */
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.onboarding.waiter.WaiterOnboardingPresenterImpl$$Icepick.");
  @SuppressWarnings("unchecked")
  @Override public void restore(T target, Bundle state) {
    // With no saved bundle nothing is read, so the fields keep their declared initial values, such
    // as countryCode "+1" and isFacebook false.
    if (state == null) {
      return;
    }
    target.userId = H.getLong(state, "userId");
    target.userName = H.getString(state, "userName");
    target.firstName = H.getString(state, "firstName");
    target.lastName = H.getString(state, "lastName");
    target.email = H.getString(state, "email");
    target.password = H.getString(state, "password");
    target.phone = H.getString(state, "phone");
    target.profileImage = H.getString(state, "profileImage");
    target.countryCode = H.getString(state, "countryCode");
    // The restaurant is stored as a Parcelable and has to be cast back on the way out.
    target.restaurant = (Restaurant) H.getParcelable(state, "restaurant");
    target.profileImageUrl = H.getString(state, "profileImageUrl");
    target.isFacebook = H.getBoolean(state, "isFacebook");
    super.restore(target, state);
  }

  @SuppressWarnings("unchecked")
  @Override public void save(T target, Bundle state) {
    // Parent entries are written before this class's own, the reverse of restore.
    super.save(target, state);
    H.putLong(state, "userId", target.userId);
    H.putString(state, "userName", target.userName);
    H.putString(state, "firstName", target.firstName);
    H.putString(state, "lastName", target.lastName);
    H.putString(state, "email", target.email);
    H.putString(state, "password", target.password);
    H.putString(state, "phone", target.phone);
    H.putString(state, "profileImage", target.profileImage);
    H.putString(state, "countryCode", target.countryCode);
    H.putParcelable(state, "restaurant", target.restaurant);
    H.putString(state, "profileImageUrl", target.profileImageUrl);
    H.putBoolean(state, "isFacebook", target.isFacebook);
  }
}
