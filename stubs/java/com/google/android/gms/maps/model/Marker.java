package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for play-services-maps' Marker: a marker in the map's in-memory list. */
public final class Marker {
    private final List<Marker> markers;
    private LatLng position;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options, List<Marker> markers) {
        this.markers = markers;
        position = options.getPosition();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void remove() {
        markers.remove(this);
    }
}
