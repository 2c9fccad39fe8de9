/*
 * Describes calls to the Google Places text search and place details web services, with Gson
 * deserializers that flatten their JSON into small response objects. Deserializer turns text
 * search results into PlaceAutoComplete entries plus an optional next page token, which a caller
 * passes back as pagetoken to fetch the following page. PlaceUrl.Deserializer reduces the details
 * reply to a single url string. Both deserializers take effect only when registered on the Gson
 * instance Retrofit uses.
 */
package com.melroro.library.api.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GooglePlaces {

    static class Deserializer implements JsonDeserializer<AutoComplete.Response> {

        @Override
        public AutoComplete.Response deserialize(JsonElement json, Type t, JsonDeserializationContext c) {
            AutoComplete.Response response = new AutoComplete.Response();
            response.matches = new ArrayList<>();
            JsonObject jObj = json.getAsJsonObject();

            // The token is absent on the last page, so nextPageToken stays null in that case.
            if(jObj.has("next_page_token")) {
                response.nextPageToken = jObj.get("next_page_token").getAsString();
            }

            // Expects a results array and, for each place, place_id, formatted_address, name and
            // geometry.location; if any is missing, get returns null and parsing throws.
            JsonArray results = jObj.get("results").getAsJsonArray();
            for(int i = 0; i < results.size(); i++) {
                JsonObject place = results.get(i).getAsJsonObject();
                String placeId = place.get("place_id").getAsString();
                String address = place.get("formatted_address").getAsString();
                String name = place.get("name").getAsString();
                JsonObject geometry = place.get("geometry").getAsJsonObject();
                JsonObject location = geometry.get("location").getAsJsonObject();
                // Coordinates are kept as text, so a lat of 40.5 in the JSON becomes the string
                // "40.5".
                String lat = String.valueOf(location.get("lat").getAsDouble());
                String lng = String.valueOf(location.get("lng").getAsDouble());
                // Defaults to an empty string, so places with no photos key or an empty photos
                // array still get a non-null reference; only the first photo is read.
                String photoReference = "";
                if(place.has("photos")) {
                    JsonArray photos = place.getAsJsonArray("photos");
                    if(photos.size() != 0) {
                        photoReference = photos.get(0).getAsJsonObject().get("photo_reference").getAsString();
                    }
                }
                PlaceAutoComplete p = new PlaceAutoComplete();
                p.placeId = placeId;
                p.name = name;
                p.address = address;
                p.lat = lat;
                p.lng = lng;
                p.photoReference = photoReference;
                response.matches.add(p);
            }

            return response;
        }
    }

    static class PlaceAutoComplete implements Parcelable {

        /**
         * Reads the six strings in the same order writeToParcel writes them, so the two methods
         * must change together.
         */
        protected PlaceAutoComplete(Parcel in) {
            placeId = in.readString();
            name = in.readString();
            address = in.readString();
            lat = in.readString();
            lng = in.readString();
            photoReference = in.readString();
        }

        public PlaceAutoComplete() {}

        public static final Creator<PlaceAutoComplete> CREATOR = new Creator<PlaceAutoComplete>() {
            @Override
            public PlaceAutoComplete createFromParcel(Parcel in) {
                return new PlaceAutoComplete(in);
            }

            @Override
            public PlaceAutoComplete[] newArray(int size) {
                return new PlaceAutoComplete[size];
            }
        };

        public String placeId;
        public String name;
        public String address;
        public String lat;
        public String lng;
        public String photoReference;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(placeId);
            dest.writeString(name);
            dest.writeString(address);
            dest.writeString(lat);
            dest.writeString(lng);
            dest.writeString(photoReference);
        }
    }

    static class AutoComplete {
        public static class Response {
            @Expose
            @SerializedName("next_page_token")
            public String nextPageToken;

            /**
             * Has no Gson annotations because Deserializer fills it directly; after
             * deserialization it is never null, though it may be empty.
             */
            public List<PlaceAutoComplete> matches;
         }
    }

    /**
     * The absolute URL overrides Retrofit's base URL, and Retrofit leaves out any query parameter
     * passed as null, so a null radius or pagetoken is simply not sent.
     */
    @GET("https://maps.googleapis.com/maps/api/place/textsearch/json")
    Observable<AutoComplete.Response> autoCompletePlaces(@Query("sensor") boolean sensorInput,
                                                         @Query("key")String key,
                                                         @Query("location")String location,
                                                         @Query("radius")Integer radius,
                                                         @Query("types")String type,
                                                         @Query("query")String query,
                                                         @Query("pagetoken")String nextPageToken);

    static class PlaceUrl {

        public static class Response {
            public String url;
        }

        public static class Deserializer implements JsonDeserializer<PlaceUrl.Response> {

            @Override
            public PlaceUrl.Response deserialize(JsonElement json, Type t, JsonDeserializationContext c) {
                PlaceUrl.Response response = new PlaceUrl.Response();
                // Starts as an empty string so callers get a non-null url even when result or
                // result.url is missing.
                response.url = "";
                JsonObject jObj = json.getAsJsonObject();
                if(jObj.has("result")) {
                    JsonObject result = jObj.get("result").getAsJsonObject();
                    if(result.has("url")) {
                        response.url = result.get("url").getAsString();
                    }
                }
                return response;
            }
        }
    }

    /**
     * Of the details reply, only result.url is kept, through PlaceUrl.Deserializer.
     */
    @GET("https://maps.googleapis.com/maps/api/place/details/json")
    Observable<PlaceUrl.Response> placesDetails(@Query("key")String key, @Query("placeid") String placeId);
}
