package com.melroro.library.session;

/**
 * The last known position of the device, kept for the session by SessionManager. Presenters store a
 * fix here when they get one and read it back for distances and nearby searches.
 */
public class LocationManager {

    private double latitude;
    private double longitude;

    public double getLat() {
        return latitude;
    }

    public double getLon() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
