/*
 * Turns a feed of establishments into Restaurant models, each holding its Waiter list, and defines
 * a request body that lists establishment ids. The deserializer walks the "establishments" array.
 * For each establishment it reads only the id and the update timestamp, and does the same for each
 * entry in its "wait_staff" array. It ignores every other field in the JSON.
 */
package com.melroro.library.api.feeds;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EstablishmentFeed {

    public static class EstablishmentFeedDeserializer
            implements JsonDeserializer<Response> {

        @Override
        public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            List<Restaurant> restaurants = new ArrayList<Restaurant>();
            JsonObject rootObject = json.getAsJsonObject();
            // A missing "establishments" key yields a Response whose restaurantList is empty but
            // not null.
            if (rootObject.has("establishments")) {
                JsonArray restaurantsJsonArray = rootObject.getAsJsonArray("establishments");
                for (int i = 0; i < restaurantsJsonArray.size(); i++) {
                    JsonObject item = restaurantsJsonArray.get(i).getAsJsonObject();
                    // Both keys are required here and for each waiter below. JsonObject.get
                    // returns null for an absent key, so getAsLong would throw and the whole
                    // response would fail to parse.
                    long id = item.get("establishment_id").getAsLong();
                    long restaurantUpdated = item.get("updated_at").getAsLong();

                    List<Waiter> waiters = new ArrayList<Waiter>();
                    // An establishment with no "wait_staff" still gets a non-null, empty
                    // waiterList.
                    if (item.has("wait_staff")) {
                        JsonArray waitersJsonArray = item.getAsJsonArray("wait_staff");
                        for (int j = 0; j < waitersJsonArray.size(); j++) {
                            JsonObject element = waitersJsonArray.get(j).getAsJsonObject();
                            long user_id = element.get("user_id").getAsLong();
                            long waiterUpdated = element.get("updated_at").getAsLong();
                            Waiter waiter = new Waiter();
                            waiter.userId = user_id;
                            waiter.updated = waiterUpdated;
                            waiters.add(waiter);
                        }
                    }

                    Restaurant restaurant = new Restaurant();
                    restaurant.id = id;
                    restaurant.updated = restaurantUpdated;
                    restaurant.waiterList = waiters;
                    restaurants.add(restaurant);
                }
            }

            Response model = new Response();
            model.restaurantList = restaurants;
            return model;
        }
    }

    public static class Response {

        public List<Restaurant> restaurantList;
    }

    public static class Request {

        @SerializedName("establishment_ids")
        @Expose
        public long[] establIds;

        @SerializedName("complete")
        @Expose
        public int complete;
    }
}
