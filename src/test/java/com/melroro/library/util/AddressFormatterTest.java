/*
 * Checks that mapAddress splits a comma-separated address into street, city, state and country,
 * trimming the spaces around each part.
 */
package com.melroro.library.util;

import android.support.v4.util.ArrayMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AddressFormatterTest {

    @Test
    public void addressSplitsIntoItsFirstFourParts() {
        // The fifth part is not mapped, so the map holds four entries, and " Springfield " and
        // "IL" come out trimmed.
        ArrayMap<String, String> map = AddressFormatter.mapAddress("1 Main St, Springfield ,IL, USA, 62701");
        assertEquals(4, map.size());
        assertEquals("1 Main St", map.get("street"));
        assertEquals("Springfield", map.get("city"));
        assertEquals("IL", map.get("state"));
        assertEquals("USA", map.get("country"));

        // A single part fills only the street, and city reads null.
        map = AddressFormatter.mapAddress("1 Main St");
        assertEquals("1 Main St", map.get("street"));
        assertNull(map.get("city"));
    }
}
