/*
 * Groups the types for bulk-fetching establishments. EstablishmentBulkDeserializer reads a JSON
 * array of establishment objects and hands each one to the Gson context as a Restaurant. It then
 * indexes the results by Restaurant id in the Response map. Request has no fields.
 */
package com.melroro.library.api.establishments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melroro.library.models.Restaurant;

import java.lang.reflect.Type;

/**
 * Api for bulk-fetching Establishments by establishment-id
 */
public class EstablishmentBulk {
    public static class Request {

    }

    public static class Response {
        public ArrayMap<Long, Restaurant> restaurantArrayMap;
    }

    public static class EstablishmentBulkDeserializer implements JsonDeserializer<Response> {
        Context appContext;

        public EstablishmentBulkDeserializer(Context appContext) {
            this.appContext = appContext;
        }

        @SuppressLint("StringFormatInvalid")
        @Override public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ArrayMap<Long, Restaurant> restaurantArrayMap = new ArrayMap<>();

            // getAsJsonArray and getAsJsonObject throw if the body is not an array of objects, so
            // one bad element fails the whole response.
            JsonArray jsonArray = json.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                Restaurant tmpRestaurant = context.deserialize(jsonObject, Restaurant.class);

                // A null Restaurant from the context is skipped and not stored.
                if (tmpRestaurant != null) {
                    // Keyed by id, so duplicates keep the last one: two entries for id 7 give one
                    // map entry holding the second.
                    restaurantArrayMap.put(tmpRestaurant.id, tmpRestaurant);
                }
            }

            Response response = new Response();
            response.restaurantArrayMap = restaurantArrayMap;
            return response;
        }
    }
}
