/*
 * Saves and restores four RestaurantsMapFragment fields through a Bundle for Icepick: the map and
 * feed readiness flags, the last visible map bounds and the selected marker. save writes the
 * superclass injector's entries first and then these four. restore reads them back and then
 * delegates to the superclass, and does nothing when the bundle is null.
 */
package com.melroro.android.main;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLngBounds;

import icepick.Injector;

public class RestaurantsMapFragment$$Icepick<T extends RestaurantsMapFragment> extends Injector.Object<T> {
    /**
     * The helper is built with a prefix string naming this class, and every key below goes through
     * it.
     */
    private static final Injector.Helper H = new Injector.Helper("com.melroro.android.main.RestaurantsMapFragment$$Icepick.");

    @Override public void restore(T target, Bundle state) {
        if (state == null) return;
        target.isMapReady = H.getBoolean(state, "isMapReady");
        target.isFeedReady = H.getBoolean(state, "isFeedReady");
        target.mCurrentMapBounds = (LatLngBounds) H.getParcelable(state, "mCurrentMapBounds");
        target.mSelectedMarker = (RestaurantsMapFragment.RestaurantMarker) H.getParcelable(state, "mSelectedMarker");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putBoolean(state, "isMapReady", target.isMapReady);
        H.putBoolean(state, "isFeedReady", target.isFeedReady);
        H.putParcelable(state, "mCurrentMapBounds", target.mCurrentMapBounds);
        H.putParcelable(state, "mSelectedMarker", target.mSelectedMarker);
    }
}
