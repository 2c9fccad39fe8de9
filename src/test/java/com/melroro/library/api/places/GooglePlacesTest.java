/*
 * Checks the two Places deserializers. Text search results become PlaceAutoComplete matches
 * together with the next page token. Place details give the place URL, or an empty string when it
 * is missing. The place helper builds one search result with id, address, name and location, and
 * appends an optional photos fragment before the closing brace.
 */
package com.melroro.library.api.places;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class GooglePlacesTest {

    /** As RestaurantPairingDataImpl and RateDataImpl register them. */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(GooglePlaces.AutoComplete.Response.class, new GooglePlaces.Deserializer())
            .registerTypeAdapter(GooglePlaces.PlaceUrl.Response.class, new GooglePlaces.PlaceUrl.Deserializer())
            .create();

    /**
     * photos must start with a comma or be empty, or the JSON would be malformed.
     */
    private static String place(String id, String photos) {
        return "{\"place_id\":\"" + id + "\",\"formatted_address\":\"1 Main St\",\"name\":\"Alma\","
                + "\"geometry\":{\"location\":{\"lat\":40.5,\"lng\":-73}}" + photos + "}";
    }

    @Test
    public void textSearchBecomesMatches() {
        GooglePlaces.AutoComplete.Response page = gson.fromJson("{\"next_page_token\":\"t2\",\"results\":["
                + place("a", ",\"photos\":[{\"photo_reference\":\"p1\"},{\"photo_reference\":\"p2\"}]") + ","
                + place("b", ",\"photos\":[]") + "]}", GooglePlaces.AutoComplete.Response.class);
        assertEquals("t2", page.nextPageToken);
        List<GooglePlaces.PlaceAutoComplete> matches = page.matches;
        assertEquals(2, matches.size());
        assertEquals("a", matches.get(0).placeId);
        assertEquals("Alma", matches.get(0).name);
        assertEquals("1 Main St", matches.get(0).address);
        // Coordinates come out as strings of the parsed doubles, so lng -73 reads "-73.0".
        assertEquals("40.5", matches.get(0).lat);
        assertEquals("-73.0", matches.get(0).lng);
        // Only the first photo reference is kept, p1 of the two. An empty photos array gives an
        // empty string.
        assertEquals("p1", matches.get(0).photoReference);
        assertEquals("", matches.get(1).photoReference);

        GooglePlaces.AutoComplete.Response last = gson.fromJson("{\"results\":[" + place("c", "") + "]}",
                GooglePlaces.AutoComplete.Response.class);
        // Without next_page_token the token is null, and a result with no photos key also gets an
        // empty reference.
        assertNull(last.nextPageToken);
        assertEquals("", last.matches.get(0).photoReference);
        try {
            // A result holding only place_id lacks the other fields, and parsing it throws
            // NullPointerException.
            gson.fromJson("{\"results\":[{\"place_id\":\"d\"}]}", GooglePlaces.AutoComplete.Response.class);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void placeDetailsGiveItsUrlOrEmpty() {
        assertEquals("https://maps.example/?cid=1", gson.fromJson("{\"result\":{\"url\":\"https://maps.example/?cid=1\"}}",
                GooglePlaces.PlaceUrl.Response.class).url);
        // Both a result without url and a body without result give an empty url.
        assertEquals("", gson.fromJson("{\"result\":{}}", GooglePlaces.PlaceUrl.Response.class).url);
        assertEquals("", gson.fromJson("{\"status\":\"NOT_FOUND\"}", GooglePlaces.PlaceUrl.Response.class).url);
    }
}
