/*
 * Builds a Stats object from JSON by reading keys by hand. The Deserializer finds a nested "stats"
 * object, walks its keys, and copies each recognised key into the matching public field. Any field
 * whose key is missing keeps its Java default of 0 or an empty map. The "rating" key holds a
 * nested object that fills two fields. The "flairs_given" key holds an array of objects whose
 * name-to-count pairs are merged into flairMap.
 */
package com.melroro.library.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Stats {
    /**
     * Keys are flair names gathered from every element of "flairs_given". A name that appears in
     * more than one element keeps the count from the last element, because put overwrites the
     * earlier value.
     */
    public HashMap<String, Long> flairMap = new HashMap<>();
    public int followers, referrals, referralReservations;
    public double signupBonus, totalTips, totalPayouts, rating;
    public long tableRequestscount, ratingCount;

    public static class Deserializer implements JsonDeserializer<Stats> {

        @Override
        public Stats deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
            Stats stats = new Stats();
            JsonObject object = element.getAsJsonObject();
            // When "stats" is absent, a Stats with all counters at zero and an empty flair map is
            // returned instead of null. The element itself must be a JSON object, or
            // getAsJsonObject throws.
            if(!object.has("stats"))
                return stats;
            JsonObject statsObject = object.get("stats").getAsJsonObject();
            for(Map.Entry<String, JsonElement> entry : statsObject.entrySet()) {
                // The switch has no default branch, so keys it does not list are skipped without
                // error.
                switch(entry.getKey()) {
                    case "followers":
                        stats.followers = entry.getValue().getAsInt();
                        break;
                    case "referrals":
                        stats.referrals = entry.getValue().getAsInt();
                        break;
                    case "referral_reservations":
                        stats.referralReservations = entry.getValue().getAsInt();
                        break;
                    case "total_tips":
                        stats.totalTips = entry.getValue().getAsDouble();
                        break;
                    case "total_signup_bonus":
                        stats.signupBonus = entry.getValue().getAsDouble();
                        break;
                    case "total_payouts":
                        stats.totalPayouts = entry.getValue().getAsDouble();
                        break;
                    case "tablerequests":
                        stats.tableRequestscount = entry.getValue().getAsLong();
                        break;
                    case "rating":
                        // Either half of the rating object may be missing. The missing half stays
                        // 0, so a count of 0 next to an average of 0 can mean "no data" as well as
                        // a real zero.
                        JsonObject ratingObject = entry.getValue().getAsJsonObject();
                        if(ratingObject.has("average"))
                            stats.rating = ratingObject.get("average").getAsDouble();
                        if(ratingObject.has("count"))
                            stats.ratingCount = ratingObject.get("count").getAsLong();
                        break;
                    case "flairs_given":
                        // each array element maps flair names to counts
                        JsonArray flairArray = entry.getValue().getAsJsonArray();
                        // For example, [{"a":2},{"b":1,"a":5}] leaves a=5 and b=1 in flairMap.
                        for(JsonElement obj : flairArray) {
                            JsonObject realObj = obj.getAsJsonObject();
                            for(Map.Entry<String, JsonElement> entry2 : realObj.entrySet())
                                stats.flairMap.put(entry2.getKey(), entry2.getValue().getAsLong());
                        }
                        break;
                }
            }
            return stats;
        }
    }
}
