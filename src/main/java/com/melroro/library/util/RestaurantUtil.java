/*
 * Holds one process-wide restaurant list set by initialize; until then getInstance hands out a
 * fresh empty list on each call, so additions to it are lost, and initialize(null) returns to that
 * state.
 */
package com.melroro.library.util;

import com.melroro.library.models.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class RestaurantUtil {

    private static List<Restaurant> restaurantList;

    public static List<Restaurant> getInstance() {
        if ( restaurantList == null ) {
            return new ArrayList<>();
        } else {
            return restaurantList;
        }
    }

    public static void initialize(List<Restaurant> restaurantList) {
        RestaurantUtil.restaurantList = restaurantList;
    }

    public static boolean isInitialized() {
        return restaurantList != null;
    }
}
