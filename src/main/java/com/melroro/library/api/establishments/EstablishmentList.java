/*
 * Holds the types for calls that return a list of establishments. EstablishmentListDeserializer
 * reads a JSON array of establishment objects and hands each to the Gson context as a Restaurant.
 * It appends the non-null results to the Response list in array order. Request has no fields.
 */
package com.melroro.library.api.establishments;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melroro.library.models.Restaurant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Establishment List response API object
 */
public class EstablishmentList {
    public static class Request {

    }

    public static class Response {
        public List<Restaurant> restaurantList;
        /**
         * A new Response starts with an empty list, so an empty JSON array yields an empty list
         * and not null.
         */
        public Response() {
            restaurantList = new ArrayList<>();
        }
    }

    public static class EstablishmentListDeserializer implements JsonDeserializer<Response> {
        Context appContext;

        public EstablishmentListDeserializer(Context appContext) {
            this.appContext = appContext;
        }

        @SuppressLint("StringFormatInvalid")
        @Override public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            Response response = new Response();

            // A body that is not an array, or any element that is not an object, throws and fails
            // the whole response. Unlike EstablishmentBulk, entries with duplicate ids are kept as
            // separate list items.
            JsonArray jsonArray = json.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                Restaurant tmpRestaurant = context.deserialize(jsonObject, Restaurant.class);

                if (tmpRestaurant != null) {
                    response.restaurantList.add(tmpRestaurant);
                }
            }

            return response;
        }
    }
}
