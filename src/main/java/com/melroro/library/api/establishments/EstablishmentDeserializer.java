/*
 * Builds a Restaurant from one establishment JSON object and gives each absent field a default:
 * empty strings for name, address and place id, 0 for numbers, false for liked and reservations,
 * and true for verified. Coordinates come from a GeoJSON-style "geo" object. A photo reference
 * becomes a Google Maps Places photo URL, using an API key read from the app's string resources
 * through the Context given to the constructor. Wait-staff entries may be objects or bare user
 * ids. Yelp data is handed back to the Gson context.
 */
package com.melroro.library.api.establishments;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melroro.library.R;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializer for establishment url responses
 */
public class EstablishmentDeserializer implements JsonDeserializer<Restaurant> {
    Context appContext;

    public EstablishmentDeserializer(Context appContext) {
        this.appContext = appContext;
    }

    @Override public Restaurant deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        long establishmentId;

        // establishment_id is required: without it, get returns null, getAsLong throws a
        // NullPointerException and the whole parse fails.
        establishmentId = object.get("establishment_id").getAsLong();

        String establishmentName = "";
        // A key present with a JSON null value still passes has(). Only the phone number, photo
        // reference and Google place id check for null, so a null in other fields makes the getAs
        // call throw.
        if (object.has("establishment_name")) {
            establishmentName = object.get("establishment_name").getAsString();
        }

        long updatedAt = 0;
        if (object.has("updated_at")) {
            updatedAt = object.get("updated_at").getAsLong();
        }

        double rating = 0;
        if (object.has("rating")) {
            rating = object.get("rating").getAsDouble();
        }

        // Unlike the other string fields, the phone number stays null when it is absent or JSON
        // null instead of becoming empty.
        String phoneNumber = null;
        if (object.has("phone_number")) {
            JsonElement phoneNumberElement = object.get("phone_number");
            if (!phoneNumberElement.isJsonNull()) {
                phoneNumber = phoneNumberElement.getAsString();
            }
        }

        String address = "";
        if (object.has("address")) {
            address = object.get("address").getAsString();
        }

        int priceTier = 0;
        if (object.has("pricing_tier")) {
            priceTier = object.get("pricing_tier").getAsInt();
        }

        double latitude = 0;
        double longitude = 0;
        // Coordinates are in [longitude, latitude] order, so [-73.98, 40.75] gives longitude
        // -73.98 and latitude 40.75. A missing geo key leaves both at 0.
        if (object.has("geo")) {
            JsonObject geoObject = object.getAsJsonObject("geo");
            JsonArray coordinateArray = geoObject.getAsJsonArray("coordinates");
            longitude = coordinateArray.get(0).getAsDouble();
            latitude = coordinateArray.get(1).getAsDouble();
        }

        String imageReference = "";
        if (object.has("photo_reference_id")) {
            JsonElement photoElement = object.get("photo_reference_id");
            if (!photoElement.isJsonNull()) {
                String photoReference = photoElement.getAsString();
                // The reference is inserted as it is, together with the resource key, and the URL
                // requests an image at most 400 pixels wide. An absent or null reference leaves
                // imageUrl empty.
                imageReference = String.format("https://maps.googleapis.com/maps/api/place/photo?maxwidth=400&photoreference=%s&key=%s",
                        photoReference, appContext.getString(R.string.google_api_web_key));
            }
        }

        List<Waiter> waiterList = new ArrayList<>();
        // Each entry is either an object with user_id and an optional updated_at, or a bare number
        // taken as the user id with updated 0. Arrays and nulls are skipped. For [12, {"user_id":
        // 15, "updated_at": 900}] the list holds waiter 12 (updated 0) and waiter 15 (updated
        // 900).
        if (object.has("wait_staff")) {
            JsonArray jsonArray = object.getAsJsonArray("wait_staff");

            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement waiterElement = jsonArray.get(i);
                long userId;
                long waiterUpdated = 0;

                if (waiterElement.isJsonObject()) {
                    JsonObject waiterObject = waiterElement.getAsJsonObject();
                    userId = waiterObject.get("user_id").getAsLong();
                    if (waiterObject.has("updated_at")) {
                        waiterUpdated = waiterObject.get("updated_at").getAsLong();
                    }
                } else if (waiterElement.isJsonPrimitive()) {
                    userId = waiterElement.getAsLong();
                } else {
                    continue;
                }

                Waiter waiter = new Waiter();
                waiter.userId = userId;
                waiter.updated = waiterUpdated;
                waiterList.add(waiter);
            }
        }

        // top_waiter_count overrides the count derived from wait_staff. Without that key, three
        // usable staff entries give 3.
        int melroRoCount = waiterList.size();
        if (object.has("top_waiter_count")) {
            melroRoCount = object.get("top_waiter_count").getAsInt();
        }

        List<String> cuisineList = new ArrayList<>();
        // A cuisines value that is not an array leaves the list empty, and array items are read
        // with getAsString, so a number comes back as its text.
        if (object.has("cuisines")) {
            cuisineList = new ArrayList<>();

            JsonElement element = object.get("cuisines");
            if (element.isJsonArray()) {
                JsonArray jsonArray = element.getAsJsonArray();
                for (JsonElement e : jsonArray) {
                    cuisineList.add(e.getAsString());
                }
            }
        }

        boolean liked = false;
        if (object.has("liked")) {
            liked = object.get("liked").getAsBoolean();
        }

        // verified defaults to true, unlike the other booleans, so an object without the key
        // counts as verified.
        boolean verified = true;
        if (object.has("verified")) {
            verified = object.get("verified").getAsBoolean();
        }

        boolean takesReservations = false;
        if (object.has("takes_reservations")) {
            takesReservations = object.get("takes_reservations").getAsBoolean();
        }

        String google_placeid = "";
        if (object.has("google_placeid") && !object.get("google_placeid").isJsonNull()) {
            google_placeid = object.get("google_placeid").getAsString();
        }

        Restaurant.YelpInfo yelpInfo = null;
        // Yelp data goes to the Gson context as Restaurant.YelpInfo, and without the key yelpInfo
        // stays null.
        if (object.has("yelp")) {
            yelpInfo = context.deserialize(object.get("yelp"), Restaurant.YelpInfo.class);
        }

        Restaurant tempRestaurant = new Restaurant();
        tempRestaurant.id = establishmentId;
        tempRestaurant.name = establishmentName;
        tempRestaurant.updated = updatedAt;
        tempRestaurant.waiterList = waiterList;
        tempRestaurant.address = address;
        tempRestaurant.phoneNumber = phoneNumber;
        tempRestaurant.price = priceTier;
        tempRestaurant.rating = rating;
        tempRestaurant.latitude = latitude;
        tempRestaurant.longitude = longitude;
        tempRestaurant.imageUrl = imageReference;
        tempRestaurant.cuisineList = cuisineList;
        tempRestaurant.liked = liked;
        tempRestaurant.melroRoCount = melroRoCount;
        tempRestaurant.verified = verified;
        tempRestaurant.takesReservations = takesReservations;
        tempRestaurant.googlePlaceId = google_placeid;
        tempRestaurant.yelpInfo = yelpInfo;
        return tempRestaurant;
    }
}
