/*
 * Request bodies for two calls: pairing with an establishment by place id, sent under the key
 * "placeid", and setting an establishment's cuisines as a string array. Response has no fields.
 */
package com.melroro.library.api.establishments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Api for Pairing user to Establishment
 */
public class EstablishmentPair {
    public static class Request {
        @Expose @SerializedName("placeid") String placeId;

        public Request(String placeId) {
            this.placeId = placeId;
        }
    }
    public static class Response {

    }
    public static class Cuisine {
        public static class Request {
            @Expose @SerializedName("cuisines") public String[] cuisines;
        }
    }
}
