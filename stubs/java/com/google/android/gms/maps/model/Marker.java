package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** Stand-in for play-services-maps' Marker: a marker in the map's in-memory list. */
public final class Marker {
    private final GoogleMap map;
    private final String title;
    private LatLng position;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options, GoogleMap map) {
        this.map = map;
        title = options.getTitle();
        position = options.getPosition();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only stores it, nothing on screen moves, unlike the library's marker.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void remove() {
        map.remove(this);
    }
}
