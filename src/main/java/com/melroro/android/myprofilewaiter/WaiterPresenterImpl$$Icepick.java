/*
 * Copies the presenter's @State profile fields into a Bundle and back, keyed by field name under a
 * prefix built from this class's qualified name. Save writes the parent's entries first. Restore
 * reads this class's keys before handing on to the parent.
 */
package com.melroro.android.myprofilewaiter;

import android.os.Bundle;

import com.melroro.library.models.SessionUser;

import icepick.Injector;

@SuppressWarnings("ALL") public class WaiterPresenterImpl$$Icepick<T extends com.melroro.android.myprofilewaiter.WaiterPresenterImpl> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.melroro.android.myprofilewaiter.WaiterPresenterImpl$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle there is nothing to read, so the target keeps its current field values.
    if (state == null) {
      return;
    }
    target.email = H.getString(state, "email");
    target.firstName = H.getString(state, "firstName");
    target.lastName = H.getString(state, "lastName");
    // dob is a primitive long, so it goes through the long accessors rather than as an object.
    target.dob = H.getLong(state, "dob");
    target.sessionUser = (SessionUser) H.getParcelable(state, "sessionUser");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "email", target.email);
    H.putString(state, "firstName", target.firstName);
    H.putString(state, "lastName", target.lastName);
    H.putLong(state, "dob", target.dob);
    H.putParcelable(state, "sessionUser", target.sessionUser);
  }
}
