/*
 * Copies four LoginPresenterImpl fields into a Bundle on save and reads them back on restore, so
 * the presenter's login state survives recreation; both methods go through the shared helper H
 * using the same keys.
 */
package com.melroro.android.launch;

import android.os.Bundle;

import com.melroro.library.models.SessionUser;

import icepick.Injector;

public class LoginPresenterImpl$$Icepick<T extends LoginPresenterImpl> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper(
            "com.melroro.android.launch.LoginPresenterImpl$$Icepick.");

    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle means nothing was saved, so every field keeps its current value and the
        // superclass restore is skipped too.
        if (state == null) {
            return;
        }
        target.firstName = H.getString(state, "firstName");
        target.lastName = H.getString(state, "lastName");
        target.gender = H.getString(state, "gender");
        target.sessionUser = H.getParcelable(state, "sessionUser");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        // The superclass saves first, while restore runs it last.
        super.save(target, state);
        H.putString(state, "firstName", target.firstName);
        H.putString(state, "lastName", target.lastName);
        H.putString(state, "gender", target.gender);
        H.putParcelable(state, "sessionUser", target.sessionUser);
    }
}
