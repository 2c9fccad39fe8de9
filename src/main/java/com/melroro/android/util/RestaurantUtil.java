/*
 * Builds display strings for restaurants: cuisine and price summaries, street and address lines,
 * and the distance from the session's current location, formatted with one decimal in the default
 * locale and labelled mi.
 */
package com.melroro.android.util;

import android.support.v4.util.ArrayMap;

import com.melroro.library.models.Restaurant;
import com.melroro.library.session.LocationManager;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.AddressFormatter;
import com.melroro.library.util.LocationUtils;

import java.util.Locale;

public class RestaurantUtil {

    /**
     * Example: cuisines Thai and Sushi, price 2 and distance 1.234 give "Thai/Sushi • $$ • 1.2mi";
     * with no cuisines the result is "$$ • 1.2mi", and with price 0 as well just " • 1.2mi".
     */
    public static String getDetails(Restaurant restaurant) {
        StringBuilder sbCuisines = new StringBuilder();
        if (restaurant.cuisineList != null && !restaurant.cuisineList.isEmpty()) {
            for (int i = 0; i < restaurant.cuisineList.size(); i++) {
                if (i != 0) {
                    sbCuisines.append("/");
                }
                String cuisine = restaurant.cuisineList.get(i);
                sbCuisines.append(cuisine);
            }
            // The separator is added only when both cuisines and a price are present, so a zero
            // price leaves no dangling bullet.
            if (sbCuisines.length() != 0 && restaurant.price > 0) {
                sbCuisines.append(" \u2022 ");
            }
        }
        for (int i = 0; i < restaurant.price; i++) {
            sbCuisines.append("$");
        }

        LocationManager streetLoc = SessionManager.getLocationManager();
        // The default locale may render the decimal with a comma, as in 1,2.
        String distanceMi = String.format(Locale.getDefault(), "%.1f", LocationUtils.getDistance(streetLoc.getLat(), streetLoc.getLon(), restaurant.latitude, restaurant.longitude, 0));
        return String.format("%s \u2022 %smi", sbCuisines.toString(), distanceMi);
    }

    public static String getLocationDetails(Restaurant rest) {
        ArrayMap<String, String> addrMap = AddressFormatter.mapAddress(rest.address);
        LocationManager streetLoc = SessionManager.getLocationManager();
        String distanceMi = String.format(Locale.getDefault(), "%.1f", LocationUtils.getDistance(streetLoc.getLat(), streetLoc.getLon(), rest.latitude, rest.longitude, 0));

        // A missing street key prints as "null" through String.format.
        return String.format("%s  |  %smi", addrMap.get("street"), distanceMi);
    }

    public static String getStreet(Restaurant rest) {
        ArrayMap<String, String> addrMap = AddressFormatter.mapAddress(rest.address);
        return String.format("%s", addrMap.get("street"));
    }

    /**
     * str must hold one %s placeholder, which receives the formatted distance without a unit.
     */
    public static String getDistance(String str, Restaurant rest) {
        LocationManager streetLoc = SessionManager.getLocationManager();
        String distanceMi = String.format(Locale.getDefault(), "%.1f", LocationUtils.getDistance(streetLoc.getLat(), streetLoc.getLon(), rest.latitude, rest.longitude, 0));
        return String.format(str, distanceMi);
    }

    public static String getAddress(ArrayMap<String, String> addrMap) {
        // Puts the street on the first line and "city, state" on the second; missing keys appear
        // as null.
        return String.format("%s\n%s, %s", addrMap.get("street"), addrMap.get("city"), addrMap.get("state"));
    }

    /**
     * A zero or negative price yields an empty string; price 3 yields "$$$".
     */
    public static String getPricingDetails(Restaurant rest) {
        StringBuilder sbCuisines = new StringBuilder();
        for (int i = 0; i < rest.price; i++) {
            sbCuisines.append("$");
        }
        return sbCuisines.toString();
    }

    /**
     * Unlike getDetails, this joins with a bullet and expects cuisineList to be non-null; an empty
     * list gives an empty string.
     */
    public static String getCuisineDetails(Restaurant rest) {
        StringBuilder sbCuisines = new StringBuilder();
        int size = rest.cuisineList.size();
        for (int i = 0; i < size; i++) {
            String cuisine = rest.cuisineList.get(i);
            if (sbCuisines.length() != 0) {
                sbCuisines.append(" \u2022 ");
            }
            sbCuisines.append(cuisine);
        }
        return sbCuisines.toString();
    }

}
