/*
 * Saves and restores SearchView's pricesFilter in a Bundle, under a key prefixed with this class's
 * name, so the values stay apart from other keys in the bundle.
 */
package com.melroro.android.search;

import android.os.Bundle;

import icepick.Injector;

public class SearchView$$Icepick<T extends SearchView> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper("com.melroro.android.search.SearchView$$Icepick.");

    @Override public void restore(T target, Bundle state) {
        // A null state, as on a first start, leaves pricesFilter at its current value.
        if (state == null) {
            return;
        }
        target.pricesFilter = H.getBooleanArray(state, "pricesFilter");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putBooleanArray(state, "pricesFilter", target.pricesFilter);
    }
}
