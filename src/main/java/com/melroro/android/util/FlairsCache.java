/*
 * Keeps a static list of flair names: initialize replaces it, and the first read with no list set
 * fills in six built-in defaults.
 */
package com.melroro.android.util;

import java.util.ArrayList;
import java.util.List;

public class FlairsCache {
    private static List<String> flairsCache;

    public static List<String> getFlairsCache() {
        if (flairsCache == null) {
            flairsCache = new ArrayList<>();
            flairsCache.add("flair7");
            flairsCache.add("flair2");
            flairsCache.add("flair3");
            flairsCache.add("flair4");
            flairsCache.add("flair5");
            flairsCache.add("flair6");
        }

        return flairsCache;
    }

    /**
     * Passing null makes the next getFlairsCache call rebuild the defaults.
     */
    public static void initialize(List<String> cuisineList) {
        flairsCache = cuisineList;
    }

}
