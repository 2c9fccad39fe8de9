/*
 * Holds the cuisine name list and the cuisine-to-image map in static fields, set by the two
 * initializers and read by the getters; the given objects are stored by reference, not copied.
 */
package com.melroro.android.util;

import android.support.v4.util.ArrayMap;

import java.util.List;

import timber.log.Timber;

public class CuisineCache {
    private static List<String> cuisineList;
    private static ArrayMap<String, String> cuisineImagesMap;

    /**
     * Called before initializeCuisines, this logs an error but still returns null.
     */
    public static List<String> getCuisineList() {
        if (cuisineList == null) {
            Timber.e("Initialize CuisineCache first");
        }
        return cuisineList;
    }

    public static void initializeCuisines(List<String> list) {
        cuisineList = list;
    }

    public static void initializeCuisineImages(ArrayMap<String, String> cuisineImages) {
        cuisineImagesMap = cuisineImages;
    }

    /**
     * Returns null both before initialization and for cuisines missing from the map.
     */
    public static String getCuisineImage(String cuisine) {
        if (cuisineImagesMap == null) {
            return null;
        }

        return cuisineImagesMap.get(cuisine);
    }

}
