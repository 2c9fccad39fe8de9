/*
 * Converts the favorites feed into a list of OffersBean items, each pairing a Waiter with its
 * latest Offer and one Restaurant. The deserializer reads the "favorites" object and copies its
 * hit count. For each entry in "results" it builds the waiter from the whole entry and the offer
 * from "last_offer". It then rebuilds the offer's raw reactions into per-flair counts for the
 * session user, but only when SessionManager reports that it is initialized.
 */
package com.melroro.library.api.feeds;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.api.offers.OffersApi;
import com.melroro.library.models.Offer;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.melroro.library.session.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesFeed {

    public static class Get {

        public static class FavoriteDeserializer implements JsonDeserializer<Response> {

            @Override
            public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

                JsonObject rootObject = json.getAsJsonObject();
                Response response = new Response();
                response.searchItems = new ArrayList<>();

                // Without a "favorites" object, the response has hits 0 and an empty, non-null
                // list. When the object is present, "hits" must exist, or getAsInt fails on null.
                if (rootObject.has("favorites")) {
                    JsonObject responseObject = rootObject.get("favorites").getAsJsonObject();
                    response.hits = responseObject.get("hits").getAsInt();

                    if (responseObject.has("results")) {

                        JsonArray results = responseObject.getAsJsonArray("results");
                        for (JsonElement element : results) {
                            JsonObject elementObject = element.getAsJsonObject();

                            OffersBean resultItem = new OffersBean();
                            // The waiter is mapped from the entire result object, so its fields
                            // sit at the top level of each entry, next to "last_offer" and
                            // "establishment_ids".
                            Waiter waiter = context.deserialize(elementObject, Waiter.class);
                            Offer offer = null;

                            if (elementObject.has("last_offer")) {
                                JsonObject lastOfferObject = elementObject.get("last_offer").getAsJsonObject();
                                offer = context.deserialize(lastOfferObject, Offer.class);

                                if (offer != null) {
                                    // The map is replaced with an empty one whenever an offer
                                    // exists. Callers therefore get a non-null reactions map even
                                    // when "reactions" is absent or no session is initialized.
                                    offer.reactions = new HashMap<>();

                                    if (lastOfferObject.has("reactions") && SessionManager.isInitialized()) {

                                        long sessionUserId = SessionManager.getSessionUser().userId;
                                        String stringSessionUser = String.valueOf(sessionUserId);

                                        JsonObject reactionsObject = lastOfferObject.getAsJsonObject("reactions");

                                        // Reactions are nested by flair id, then by user id, then
                                        // an object with "active". For example, flair "3" holding
                                        // users "12" active, "40" inactive and "7" active gives a
                                        // count of 2, and isSelected is true when the session user
                                        // id is 7.
                                        for (Map.Entry<String, JsonElement> entry : reactionsObject.entrySet()) {

                                            String idFlair = entry.getKey();
                                            JsonObject reactionItem = entry.getValue().getAsJsonObject();
                                            int count = 0;
                                            boolean isSelected = false;
                                            for (Map.Entry<String, JsonElement> item : reactionItem.entrySet()) {

                                                String idReaction = item.getKey();
                                                JsonObject reactionValue = item.getValue().getAsJsonObject();
                                                // Each reaction value must contain "active".
                                                // Inactive entries add nothing to the count and
                                                // never mark the session user as selected.
                                                if (reactionValue.get("active").getAsBoolean()) {
                                                    count++;

                                                    if (idReaction.equals(stringSessionUser)) {
                                                        isSelected = true;
                                                    }
                                                }
                                            }

                                            OffersApi.Reaction model = new OffersApi.Reaction();
                                            model.flairId = idFlair;
                                            model.count = count;
                                            model.isSelected = isSelected;

                                            offer.reactions.put(idFlair, model);
                                        }
                                    }
                                }
                            }


                            Restaurant restaurant = new Restaurant();
                            if (elementObject.has("establishment_ids")) {
                                JsonArray arrayRes = elementObject.get("establishment_ids").getAsJsonArray();
                                // Only the first establishment id is used, and it is also appended
                                // to the waiter's restaurantList. An absent or empty array leaves
                                // restaurant.id unset but still attaches the Restaurant.
                                if (arrayRes.size() != 0) {
                                    long establishmentId = arrayRes.get(0).getAsLong();
                                    restaurant.id = establishmentId;
                                    waiter.restaurantList.add(establishmentId);
                                }
                            }

                            // An item is added even when offer is null, so consumers must handle
                            // entries that have no last offer.
                            resultItem.offer = offer;
                            resultItem.waiter = waiter;
                            resultItem.restaurant = restaurant;
                            response.searchItems.add(resultItem);
                        }
                    }
                }

                return response;
            }
        }

        public static class Response {

            @SerializedName("hits")
            @Expose
            public int hits;

            @SerializedName("results")
            @Expose
            public List<SearchItem> searchItems;
        }
    }

}
