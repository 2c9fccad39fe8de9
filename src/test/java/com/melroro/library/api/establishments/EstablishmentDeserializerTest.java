/*
 * Checks how EstablishmentDeserializer turns an establishment JSON body into a Restaurant. The
 * full body shows how nested fields map: geo coordinates come as longitude then latitude, and the
 * photo reference becomes a places photo URL. Wait staff entries may be objects or bare ids. The
 * sparse body shows the defaults used for missing or oddly typed fields, and a body without
 * establishment_id fails.
 */
package com.melroro.library.api.establishments;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melroro.library.models.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class EstablishmentDeserializerTest {

    /** As the data classes register it. */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Restaurant.class, new EstablishmentDeserializer(RuntimeEnvironment.getApplication()))
            .create();

    @Test
    public void establishmentBodyBecomesARestaurant() {
        Restaurant r = gson.fromJson("{\"establishment_id\":12,\"establishment_name\":\"Alma\",\"updated_at\":99,"
                + "\"rating\":4.5,\"phone_number\":\"5551234567\",\"address\":\"1 Main St, Springfield\","
                + "\"pricing_tier\":2,\"geo\":{\"coordinates\":[-73.9,40.7]},\"photo_reference_id\":\"ref1\","
                + "\"wait_staff\":[{\"user_id\":7,\"updated_at\":5},8,null],\"cuisines\":[\"thai\",\"sushi\"],"
                + "\"liked\":true,\"verified\":false,\"takes_reservations\":true,\"google_placeid\":\"gp\","
                + "\"yelp\":{\"rating\":4.0,\"review_count\":31,\"url\":\"y\"}}", Restaurant.class);
        assertEquals(12, r.id);
        assertEquals("Alma", r.name);
        assertEquals(99, r.updated);
        assertEquals("5551234567", r.phoneNumber);
        assertEquals(2, r.price);
        // Coordinates come as [lng, lat], so -73.9 becomes the longitude and 40.7 the latitude.
        assertEquals(40.7, r.latitude, 0);
        assertEquals(-73.9, r.longitude, 0);
        // The URL joins the reference ref1 with a maximum width of 400 and a key.
        assertEquals("https://maps.googleapis.com/maps/api/place/photo?maxwidth=400&photoreference=ref1&key=local-places-key",
                r.imageUrl);
        // The null staff entry is dropped, leaving the object with user_id 7 and the bare id 8.
        assertEquals(2, r.waiterList.size());
        assertEquals(7, r.waiterList.get(0).userId);
        assertEquals(5, r.waiterList.get(0).updated);
        assertEquals(8, r.waiterList.get(1).userId);
        // With no top_waiter_count in this body the count is 2, the number of staff entries kept.
        // In the next test the field itself sets it to 4.
        assertEquals(2, r.melroRoCount);
        assertEquals(Arrays.asList("thai", "sushi"), r.cuisineList);
        assertTrue(r.liked && !r.verified && r.takesReservations);
        assertEquals("gp", r.googlePlaceId);
        assertEquals(31, r.yelpInfo.reviewCount);
    }

    @Test
    public void onlyTheIdIsRequired() {
        Restaurant r = gson.fromJson("{\"establishment_id\":3,\"phone_number\":null,\"photo_reference_id\":null,"
                + "\"cuisines\":\"thai\",\"top_waiter_count\":4}", Restaurant.class);
        // A missing name or address becomes an empty string, while an explicit null phone stays
        // null.
        assertEquals("", r.name);
        assertEquals("", r.address);
        assertNull(r.phoneNumber);
        // A null photo reference gives an empty URL rather than one built around null.
        assertEquals("", r.imageUrl);
        // cuisines given as a string instead of an array leaves the list empty.
        assertEquals(0, r.cuisineList.size());
        assertEquals(4, r.melroRoCount);
        // verified reads true when the field is absent, and a missing yelp object leaves yelpInfo
        // null.
        assertTrue(r.verified);
        assertNull(r.yelpInfo);
        // An explicit null google_placeid becomes the empty string.
        assertEquals("", gson.fromJson("{\"establishment_id\":3,\"google_placeid\":null}", Restaurant.class).googlePlaceId);
        // Without establishment_id the parse throws NullPointerException, so the id is the one
        // required field.
        try {
            gson.fromJson("{\"establishment_name\":\"Alma\"}", Restaurant.class);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
