/*
 * Gson deserializers that turn the search endpoints' sectioned JSON into one flat list of
 * SearchItem entries and a summed hit count. Messages.SearchDeserializer reads a "messages"
 * section and then a "profiles" section. Restaurants.RestaurantDeserializer reads
 * "establishments", then "profiles", then "favorites". Items are appended in that section order,
 * so list order groups items by section. Both Response classes are filled field by field inside
 * the deserializers, so their annotations do not control how these payloads are read.
 */
package com.melroro.library.api.search;

import android.support.v4.util.ArrayMap;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.models.Message;
import com.melroro.library.models.Offer;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.melroro.library.models.beans.RestaurantBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchData {

    public static class Messages {

        /**
         * Any top-level section may be absent, but a present section must carry its "hits" and
         * "results" (or "profiles") members, because they are read without a has() check.
         */
        public static class SearchDeserializer implements JsonDeserializer<Response> {

            @Override
            public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

                JsonObject rootObj = json.getAsJsonObject();
                Response response = new Response();
                // Creating the list up front means a payload with no known sections yields an
                // empty list and zero hits, never a null list.
                response.searchItems = new ArrayList<>();

                if (rootObj.has("messages")) {
                    JsonObject messagesObj = rootObj.get("messages").getAsJsonObject();
                    // Hits are added, not assigned, so the total sums the sections, for example 4
                    // message hits plus 3 profile hits gives 7.
                    response.hits += messagesObj.get("hits").getAsInt();
                    for (JsonElement messageObj : messagesObj.get("results").getAsJsonArray()) {
                        response.searchItems.add(context.deserialize(messageObj, Message.class));
                    }
                }

                if (rootObj.has("profiles")) {
                    JsonObject profilesObj = rootObj.get("profiles").getAsJsonObject();
                    response.hits += profilesObj.get("hits").getAsInt();
                    // The profile array sits under a second "profiles" key inside the "profiles"
                    // object.
                    for (JsonElement profileObj : profilesObj.get("profiles").getAsJsonArray()) {
                        // Only staff profiles that list establishments become items; other
                        // profiles still count in hits, so hits can exceed the list size.
                        if (profileObj.getAsJsonObject().get("type").getAsString().equals("staff")
                                && profileObj.getAsJsonObject().has("establishments")) {
                            OffersBean offersBean = new OffersBean();
                            offersBean.waiter = context.deserialize(profileObj, Waiter.class);
                            // Without a "last_offer" member the bean keeps a null offer.
                            if (profileObj.getAsJsonObject().has("last_offer")) {
                                offersBean.offer = context.deserialize(profileObj.getAsJsonObject().get("last_offer"), Offer.class);
                            }
                            response.searchItems.add(offersBean);
                        }
                    }
                }

                return response;

            }

        }

        /**
         * Result handed to subscribers of the message search endpoints.
         */
        public static class Response {

            @Expose
            @SerializedName("hits")
            public int hits;

            @Expose
            @SerializedName("results")
            public List<SearchItem> searchItems;

        }

    }

    public static class Restaurants {

        /**
         * Same approach as the message deserializer, with establishments and favourites in place
         * of messages.
         */
        public static class RestaurantDeserializer implements JsonDeserializer<Response> {

            @Override
            public Response deserialize(JsonElement json, Type type, JsonDeserializationContext context) {

                JsonObject rootObj = json.getAsJsonObject();
                Response response = new Response();
                response.searchItems = new ArrayList<>();

                if (rootObj.has("establishments")) {
                    JsonObject restaurantsObj = rootObj.get("establishments").getAsJsonObject();
                    // Here "hits" is optional, unlike the profiles section below.
                    if (restaurantsObj.has("hits")) {
                        response.hits += restaurantsObj.get("hits").getAsInt();
                    }
                    for (JsonElement restaurantObj : restaurantsObj.get("results").getAsJsonArray()) {
                        Restaurant restaurant = context.deserialize(restaurantObj, Restaurant.class);
                        // A restaurant that deserializes to null, such as a JSON null entry, is
                        // skipped and adds no item.
                        if (restaurant == null) {
                            continue;
                        }
                        JsonObject restaurantJsonObj = restaurantObj.getAsJsonObject();
                        // The count is copied from the raw JSON after deserialization; if the
                        // member is absent, melroRoCount keeps whatever value the Restaurant was
                        // built with.
                        if (restaurantJsonObj.has("top_waiter_count")) {
                            restaurant.melroRoCount = restaurantJsonObj.get("top_waiter_count").getAsInt();
                        }
                        response.searchItems.add(restaurant);
                    }
                }

                if (rootObj.has("profiles")) {
                    JsonObject offersObj = rootObj.get("profiles").getAsJsonObject();
                    response.hits += offersObj.get("hits").getAsInt();
                    for (JsonElement offerObj : offersObj.get("profiles").getAsJsonArray()) {
                        if (offerObj.getAsJsonObject().get("type").getAsString().equals("staff")
                                && offerObj.getAsJsonObject().has("establishments")) {
                            OffersBean offersBean = new OffersBean();
                            offersBean.waiter = context.deserialize(offerObj, Waiter.class);
                            if (offerObj.getAsJsonObject().has("last_offer")) {
                                offersBean.offer = context.deserialize(offerObj.getAsJsonObject().get("last_offer"), Offer.class);
                            }
                            response.searchItems.add(offersBean);
                        }
                    }
                }

                // Favourites are wrapped in RestaurantBean so each can carry the latest message
                // from its wait staff.
                if (rootObj.has("favorites")) {
                    JsonObject restaurantsObj = rootObj.get("favorites").getAsJsonObject();
                    if (restaurantsObj.has("hits")) {
                        response.hits += restaurantsObj.get("hits").getAsInt();
                    }
                    for (JsonElement restaurantObj : restaurantsObj.get("results").getAsJsonArray()) {
                        Restaurant restaurant = context.deserialize(restaurantObj, Restaurant.class);
                        if (restaurant == null) {
                            continue;
                        }
                        RestaurantBean restaurantBean = new RestaurantBean();
                        restaurantBean.restaurant = restaurant;
                        // The map is created even when there is no "wait_staff" member, so readers
                        // get an empty map rather than null.
                        restaurantBean.messageMap = new ArrayMap<>();
                        JsonObject restaurantJsonObj = restaurantObj.getAsJsonObject();
                        if (restaurantJsonObj.has("top_waiter_count")) {
                            restaurantBean.restaurant.melroRoCount = restaurantJsonObj.get("top_waiter_count").getAsInt();
                        }
                        if (restaurantJsonObj.has("wait_staff")) {
                            for (JsonElement waiterObj : restaurantJsonObj.getAsJsonArray("wait_staff")) {

                                JsonObject waiterJsonObj = waiterObj.getAsJsonObject();
                                if (waiterJsonObj.has("last_message")) {
                                    Message message = context.deserialize(waiterJsonObj.get("last_message"), Message.class);
                                    if (message != null) {
                                        // The map is keyed by the message's userId, so if two
                                        // staff entries share a userId the later one replaces the
                                        // earlier one.
                                        restaurantBean.messageMap.put(message.userId, message);
                                    }
                                }
                            }
                        }
                        response.searchItems.add(restaurantBean);
                    }
                }

                return response;

            }

        }

        /**
         * Result handed to subscribers of the establishment search endpoints.
         */
        public static class Response {

            @Expose
            @SerializedName("hits")
            public int hits;

            @Expose
            @SerializedName("results")
            public List<SearchItem> searchItems;

        }

    }

}
