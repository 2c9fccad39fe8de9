/*
 * Retrofit interface that fetches client configuration values, such as cuisine names, cuisine
 * image URLs, avatar URLs, bonus and copy strings, flairs and waiter check-in text, and that pings
 * the server. Each call returns an Observable that emits the parsed body. fetchCuisineImages
 * returns an ArrayMap of name to URL. CuisineImagesMapDeserializer produces that map by flattening
 * a JSON object of keyed URL strings. The remaining calls map straight onto Strings, lists or the
 * small nested types.
 */
package com.melroro.library.api.configuration;

import android.support.v4.util.ArrayMap;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Api used for fetching client configuration settings
 */
public interface ConfigurationApi {
    @GET("/api/config/cuisines") Observable<List<String>> fetchCuisines();
    @GET("/api/config/cuisine_images") Observable<ArrayMap<String, String>> fetchCuisineImages();
    @GET("/api/config/avatars") Observable<ArrayList<String>> fetchFakeAvatars();
    @GET("/api/config/referral_bonus") Observable<String> fetchReferrals();
    @GET("/api/config/waiter_invite_all_bonus") Observable<String> fetchWaiterInviteAllBonus();
    @GET("/api/config/pickup_description") Observable<String> fetchPickUpDescription();
    @GET("/api/config/flairs") Observable<List<String>> fetchFlairs();
    @GET("/api/config/waiter_checkin") Observable<WaiterCheckInCopy> fetchWaiterCheckinCopy();
    /**
     * Ping has no fields, so the body it sends carries no values.
     */
    @POST("/api/ping") Observable<String> pingServer(@Body Ping ping);

    class Ping {

    }
    class WaiterCheckInCopy {
        /**
         * The server's "pop_text" field lands in checkInCopy.
         */
        @Expose @SerializedName("pop_text") public String checkInCopy;
    }

    /**
     * Deserializes a JSON object of keyed url strings into a map
     */
    class CuisineImagesMapDeserializer implements JsonDeserializer<ArrayMap<String, String>> {
        /**
         * Returns an empty map when the input is not a JSON object. For {"thai": "u1", "sushi":
         * "u2"} it returns two entries keyed thai and sushi, and a JsonObject already holds each
         * key only once.
         */
        @Override public ArrayMap<String, String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ArrayMap<String, String> urlMap = new ArrayMap<>();
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entrySet = object.entrySet();
                for (Map.Entry<String, JsonElement> entry : entrySet) {
                    String key = entry.getKey();
                    // An object value makes getAsString throw, and that fails the whole map rather
                    // than skipping one entry.
                    String url = entry.getValue().getAsString();
                    if (key != null && url != null) {
                        urlMap.put(key, url);
                    }
                }
            }

            return urlMap;
        }
    }
}
