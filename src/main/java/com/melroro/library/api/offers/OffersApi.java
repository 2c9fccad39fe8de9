/*
 * Declares Retrofit offer endpoints and a Gson deserializer that builds the feed those endpoints
 * return. The deserializer accepts either an object holding hits and results, or a bare array of
 * offers. Each offer is mapped through the context, then its reactions JSON is collapsed into one
 * Reaction per flair. Each Reaction holds a count of active reactors and a flag for the session
 * user. Reaction is also the request body for react and unreact, where flairId is the only field
 * carrying @Expose.
 */
package com.melroro.library.api.offers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.library.models.Offer;
import com.melroro.library.session.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface OffersApi {

    class Reaction {
        @Expose
        @SerializedName("flair")
        public String flairId;
        /**
         * count and isSelected are computed by OffersFeedDeserializer rather than read from JSON,
         * and stay zero and false until it sets them.
         */
        public long count = 0;
        public boolean isSelected = false;
    }

    class OfferFeed {

        public static class Response {
            /**
             * Set from hits when that key is present. Otherwise it stays 0, even when offers were
             * parsed.
             */
            public int count;
            public List<Offer> offerList;
        }

    }

    class OffersFeedDeserializer implements JsonDeserializer<OfferFeed.Response> {

        private void processArray(JsonDeserializationContext context, OfferFeed.Response response,
                                  JsonArray json) {
            for (int i = 0; i < json.size(); i++) {
                // getAsJsonObject throws on any element that is not an object, which aborts the
                // whole feed.
                JsonObject jsonObject = json.get(i).getAsJsonObject();
                Offer offer = context.deserialize(jsonObject, Offer.class);
                if (offer != null) {
                    // This replaces whatever offer deserialization put in reactions. Every parsed
                    // offer therefore ends with a non-null map, which is empty when the JSON has
                    // no reactions or no session is initialized.
                    offer.reactions = new HashMap<>();
                    if (jsonObject.has("reactions") && SessionManager.isInitialized()) {
                        // Payload keys are compared as strings, so the session user's id is
                        // converted with String.valueOf before matching.
                        String userId = String.valueOf(SessionManager.getSessionUser().userId);
                        JsonObject jsonReactions = jsonObject.getAsJsonObject("reactions");
                        for (Map.Entry<String, JsonElement> jsonReactionEntry : jsonReactions.entrySet()) {
                            String reactionFlairId = jsonReactionEntry.getKey();
                            long reactionCount = 0;
                            boolean isSelected = false;

                            // Count active reactions per flair and mark whether the session user reacted
                            JsonObject reactionPayload = jsonReactionEntry.getValue().getAsJsonObject();
                            // For example,
                            // {"10":{"active":true},"11":{"active":false},"12":{"active":true}}
                            // with session user "12" gives count 2 and isSelected true. An
                            // inactive entry for the user leaves isSelected false.
                            for (Map.Entry<String, JsonElement> payloadEntry : reactionPayload.entrySet()) {
                                String payloadUserId = payloadEntry.getKey();
                                // A payload entry without an active field makes get return null
                                // and the call throw, which fails the feed.
                                boolean active = payloadEntry.getValue().getAsJsonObject().get("active").getAsBoolean();
                                if (active) {
                                    reactionCount += 1;
                                    if (payloadUserId.equals(userId)) {
                                        isSelected = true;
                                    }
                                }
                            }

                            Reaction reaction = new Reaction();
                            reaction.flairId = reactionFlairId;
                            reaction.count = reactionCount;
                            reaction.isSelected = isSelected;
                            offer.reactions.put(reactionFlairId, reaction);
                        }
                    }

                    // Offers that deserialize to null are skipped and never added to offerList.
                    response.offerList.add(offer);
                }
            }
        }

        @Override
        public OfferFeed.Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            OfferFeed.Response response = new OfferFeed.Response();

            // The list is created before branching, so it is empty rather than null when the input
            // is neither an object nor an array, or has no results.
            response.offerList = new ArrayList<>();
            if (json.isJsonObject()) {
                JsonObject obj = json.getAsJsonObject();
                if (obj.has("hits")) {
                    response.count = obj.get("hits").getAsInt();
                }
                if (obj.has("results")) {
                    // results must be a JSON array; any other type throws here.
                    processArray(context, response, obj.get("results").getAsJsonArray());
                }
            } else if (json.isJsonArray()) {
                processArray(context, response, json.getAsJsonArray());
            }
            return response;
        }
    }

    /**
     * Returns the same feed type as searchOffers, so both responses go through
     * OffersFeedDeserializer once it is registered for OfferFeed.Response.
     */
    @GET("/api/offers/by_user/{user_id}")
    Observable<OfferFeed.Response> fetchUserOffers(@Path("user_id") long userId);

    @GET("/api/search/offers")
    Observable<OffersApi.OfferFeed.Response> searchOffers(
            @Query("latitude") double lat,
            @Query("longitude") double lng,
            @Query("maxDistance") double maxDistance);

    @POST("/api/offers")
    Observable<Offer> createOffer(@Body Offer offer);

    @DELETE("/api/offers/{offer_id}")
    Observable<String> deleteOffer(@Path("offer_id") long offerId);

    @PUT("/api/offers/{offer_id}/react")
    Observable<String> reactOffer(@Path("offer_id") long offerId, @Body Reaction reaction);

    @PUT("/api/offers/{offer_id}/unreact")
    Observable<String> unreactOffer(@Path("offer_id") long offerId, @Body Reaction reaction);

}
