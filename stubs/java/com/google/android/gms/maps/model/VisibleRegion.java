package com.google.android.gms.maps.model;

/** Stand-in for play-services-maps' VisibleRegion: only its bounds. */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
