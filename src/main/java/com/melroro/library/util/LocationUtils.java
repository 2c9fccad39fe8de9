/*
 * Finds the great-circle distance between two points given in degrees using the spherical law of
 * cosines, and builds a static map image URL centred on a point.
 */
package com.melroro.library.util;

import java.util.Locale;

public class LocationUtils {

    private static final String FORMAT_MAP_STATIC_URL = "http://maps.googleapis.com/maps/api/staticmap?center=%f,%f&zoom=15&scale=false&size=1000x1000&maptype=roadmap&format=jpg&visual_refresh=true";

    public static final int UNIT_MILES = 0;
    public static final int UNIT_KILOMETERS = 1;
    public static final int UNIT_NAUTICAL = 2;

    private static double deg2rad(double deg) {
        return deg * Math.PI / 180.0;
    }

    private static double rad2deg(double rad) {
        return rad * 180.0 / Math.PI;
    }

    public static double getDistance(double lat1, double lon1, double lat2, double lon2, int unit) {
        double theta = lon1 - lon2;
        // Cosine of the central angle between the two points; acos below turns it into the angle.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // Each degree of arc is 60 nautical miles, times 1.1515 gives statute miles, e.g. 1 degree
        // is 69.09 miles, about 111.19 km or 60.0 nautical. Any other unit value returns miles.
        dist = dist * 60 * 1.1515;
        if (unit == UNIT_KILOMETERS) {
            dist = dist * 1.609344;
        } else if (unit == UNIT_NAUTICAL) {
            dist = dist * 0.8684;
        }
        return dist;
    }

    public static String obtainStaticMap(double lat, double lng) {
        // %f prints six decimal places using the US locale.
        return String.format(Locale.US, FORMAT_MAP_STATIC_URL, lat, lng);
    }


}
