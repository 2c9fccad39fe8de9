/*
 * Splits a comma-separated address into a map keyed by position, so the first four pieces become
 * street, city, state and country, each trimmed of surrounding spaces.
 */
package com.melroro.library.util;

import android.support.v4.util.ArrayMap;

/**
 * An easy way to deal with addresses
 */
public class AddressFormatter {


    public static ArrayMap<String, String> mapAddress(String address) {

        ArrayMap<String, String> addressMap = new ArrayMap<>();

        String[] split = address.split(",");
        int index = 0;
        for (String s : split) {

            // Pieces past the fourth match no case and are dropped. With fewer pieces the later
            // keys are absent, e.g. " a , b " gives only street "a" and city "b".
            switch (index) {
                case 0:
                    addressMap.put("street", s.trim());
                    break;
                case 1:
                    addressMap.put("city", s.trim());
                    break;
                case 2:
                    addressMap.put("state", s.trim());
                    break;
                case 3:
                    addressMap.put("country", s.trim());
                    break;
            }

            index++;
        }

        return addressMap;

    }


}
