/*
 * Holds a restaurant that Gson builds through the custom Deserializer, that moves between Android
 * components as a Parcelable, and that appears in search results as TYPE_RESTAURANTS. The
 * deserializer reads six required keys directly and the rest with defaults, builds through the
 * field constructor, and then assigns the remaining fields. The parcel constructor and
 * writeToParcel must keep the same field order. The nested YelpInfo parcels itself. The copy
 * constructor copies waiters one by one but shares the other lists.
 */
package com.melroro.library.models;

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

public class Restaurant implements Parcelable, SearchItem {

    @SerializedName("establishment_id")
    @Expose
    public long id;

    @SerializedName("rating")
    @Expose
    public double rating;

    @SerializedName("pricing_tier")
    @Expose
    public int price;

    /**
     * Not annotated; the Deserializer fills latitude and longitude from the "geo" coordinates.
     */
    public double latitude;

    public double longitude;

    @SerializedName("liked")
    @Expose
    public boolean liked;

    @SerializedName("establishment_name")
    @Expose
    public String name;

    @SerializedName("address")
    @Expose
    public String address;

    /**
     * The Deserializer never sets this field; it is carried only through the parcel and the copy
     * constructor.
     */
    public String imageUrl;

    @SerializedName("updated_at")
    @Expose
    public long updated;

    @SerializedName("phone_number")
    @Expose
    public String phoneNumber;

    @SerializedName("cuisines")
    @Expose
    public List<String> cuisineList = new ArrayList<>();

    /**
     * The Deserializer fills this from "wait_staff". recommendationList is left null by it.
     */
    public List<Waiter> waiterList = new ArrayList<>();

    public List<User> recommendationList = new ArrayList<>();

    /**
     * The Deserializer does not read this key, so deserialized objects keep 0.
     */
    @SerializedName("top_waiter_count")
    @Expose
    public int melroRoCount = 0;

    /**
     * Defaults to true, so a missing key counts as verified; the Deserializer uses the same
     * default.
     */
    @SerializedName("verified")
    @Expose
    public boolean verified = true;

    @SerializedName("google_placeid")
    @Expose
    public String googlePlaceId;

    @SerializedName("takes_reservations")
    @Expose
    public boolean takesReservations = false;

    /** Json Builders **/

    public Restaurant(long id, double rating, int price, double latitude, double longitude, long updated, String name, String address, List<Waiter> waiters, List<User> recommendations) {
        // Stores the given lists by reference. Passing null, as the Deserializer does for
        // recommendations, replaces the empty default list.
        this.id = id;
        this.rating = rating;
        this.price = price;
        this.latitude = latitude;
        this.longitude = longitude;
        this.updated = updated;
        this.name = name;
        this.address = address;
        this.waiterList = waiters;
        this.recommendationList = recommendations;
    }

    public Restaurant() { }

    public static class Deserializer implements JsonDeserializer<Restaurant> {

        @Override
        public Restaurant deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Throws if the element is not a JSON object.
            JsonObject jsonObject = json.getAsJsonObject();
            
            // These six keys are required. A missing key makes get return null, and the chained
            // getAs call throws.
            long id = jsonObject.get("establishment_id").getAsLong();
            String name = jsonObject.get("establishment_name").getAsString();
            String address = jsonObject.get("address").getAsString();
            long updated = jsonObject.get("updated_at").getAsLong();
            double rating = jsonObject.get("rating").getAsDouble();
            int price = jsonObject.get("pricing_tier").getAsInt();
            String phoneNumber = null;

            // Either an absent key or a JSON null leaves phoneNumber null.
            if (jsonObject.has("phone_number")) {
                JsonElement element = jsonObject.get("phone_number");
                if (!element.isJsonNull()) {
                    phoneNumber = element.getAsString();
                }
            }

            double longitude = 0;
            double latitude = 0;

            // Coordinates are read longitude first, then latitude. For example, [-73.98, 40.75]
            // gives longitude -73.98 and latitude 40.75. Without "geo", both stay 0.
            if (jsonObject.has("geo")) {
                JsonArray coordinates = jsonObject.get("geo")
                        .getAsJsonObject().get("coordinates")
                        .getAsJsonArray();

                longitude = coordinates.get(0).getAsDouble();
                latitude = coordinates.get(1).getAsDouble();
            }

            List<Waiter> waiters = new ArrayList<>();

            if (jsonObject.has("wait_staff")) {
                waiters = new ArrayList<>();
                JsonArray jsonArray = jsonObject.getAsJsonArray("wait_staff");

                // Each staff entry goes through the context as a Waiter, in array order.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement waiterElement = jsonArray.get(i);
                    Waiter waiter = context.deserialize(waiterElement, Waiter.class);
                    waiters.add(waiter);
                }
            }

            List<String> cuisineList = new ArrayList<>();

            if (jsonObject.has("cuisines")) {
                cuisineList = new ArrayList<>();
                JsonArray jsonArray = jsonObject.get("cuisines").getAsJsonArray();

                for (JsonElement cuisineElement : jsonArray) {
                    // Each cuisine must be a JSON primitive; getAsString throws on objects or
                    // arrays.
                    cuisineList.add(cuisineElement.getAsString());
                }
            }

            boolean liked = false;

            if (jsonObject.has("liked")) {
                liked = jsonObject.get("liked").getAsBoolean();
            }

            boolean verified = true;

            if (jsonObject.has("verified")) {
                verified = jsonObject.get("verified").getAsBoolean();
            }

            boolean takesReservations = false;

            if (jsonObject.has("takes_reservations")) {
                takesReservations = jsonObject.get("takes_reservations").getAsBoolean();
            }

            // Absent or null gives an empty string here, unlike phoneNumber, which stays null.
            String googlePlaceId = "";

            if (jsonObject.has("google_placeid") && !jsonObject.get("google_placeid").isJsonNull()) {
                googlePlaceId = jsonObject.get("google_placeid").getAsString();
            }

            YelpInfo yelpInfo = null;

            // Without "yelp", yelpInfo stays null; writeParcelable accepts null and readParcelable
            // returns it.
            if (jsonObject.has("yelp")) {
                yelpInfo = context.deserialize(jsonObject.get("yelp"), YelpInfo.class);
            }

            // Recommendations are passed as null, so a deserialized Restaurant has a null
            // recommendationList rather than the empty default. melroRoCount and imageUrl are
            // not read from JSON and keep their defaults.
            Restaurant restaurant = new Restaurant(
                    id,
                    rating,
                    price,
                    latitude,
                    longitude,
                    updated,
                    name,
                    address,
                    waiters,
                    null);

            // The constructor does not take these fields, so they are assigned after construction.
            restaurant.phoneNumber = phoneNumber;
            restaurant.cuisineList = cuisineList;
            restaurant.liked = liked;
            restaurant.verified = verified;
            restaurant.googlePlaceId = googlePlaceId;
            restaurant.takesReservations = takesReservations;
            restaurant.yelpInfo = yelpInfo;

            return restaurant;
        }
    }

    @SerializedName("yelp")
    @Expose
    public YelpInfo yelpInfo;

    /**
     * Holds third-party rating data, with its own parcel order of url, rating and reviewCount.
     */
    public static class YelpInfo implements Parcelable {

        @SerializedName("rating")
        @Expose
        public double rating;

        @SerializedName("review_count")
        @Expose
        public int reviewCount;

        @SerializedName("url")
        @Expose
        public String url;

        public YelpInfo() {
        }

        /**
         * This order differs from the declaration order but matches writeToParcel below; keep the
         * two in step.
         */
        public YelpInfo(Parcel in) {
            url = in.readString();
            rating = in.readDouble();
            reviewCount = in.readInt();
        }

        public static final Creator<YelpInfo> CREATOR = new Creator<YelpInfo>() {
            @Override
            public YelpInfo createFromParcel(Parcel in) {
                return new YelpInfo(in);
            }

            @Override
            public YelpInfo[] newArray(int size) {
                return new YelpInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeDouble(rating);
            dest.writeInt(reviewCount);
        }
    }

    /** Parcelable **/

    protected Restaurant(Parcel in) {
        // Mirrors writeToParcel field by field; any change must be made on both sides.
        id = in.readLong();
        rating = in.readDouble();
        price = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        liked = in.readByte() != 0;
        name = in.readString();
        address = in.readString();
        imageUrl = in.readString();
        updated = in.readLong();
        phoneNumber = in.readString();
        // Lists written as null come back as null, which matters for recommendationList after
        // deserialization.
        cuisineList = in.createStringArrayList();
        waiterList = in.createTypedArrayList(Waiter.CREATOR);
        recommendationList = in.createTypedArrayList(User.CREATOR);
        melroRoCount = in.readInt();
        // verified travels as a 4-byte int, while liked and takesReservations travel as single
        // bytes; each read must use the width that was written.
        verified = in.readInt() == 1;
        googlePlaceId = in.readString();
        takesReservations = in.readByte() != 0;
        yelpInfo = in.readParcelable(YelpInfo.class.getClassLoader());
    }

    /**
     * waiterList is copied element by element through the Waiter copy constructor. cuisineList,
     * recommendationList and yelpInfo are shared, so changing them changes the source object too.
     * The source's waiterList must not be null.
     */
    public Restaurant(Restaurant other) {
        this.id = other.id;
        this.rating = other.rating;
        this.price = other.price;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.liked = other.liked;
        this.name = other.name;
        this.address = other.address;
        this.imageUrl = other.imageUrl;
        this.updated = other.updated;
        this.phoneNumber = other.phoneNumber;
        this.cuisineList = other.cuisineList;
        this.waiterList = new ArrayList<>();
        for (int i = 0; i < other.waiterList.size(); i++) {
            this.waiterList.add(new Waiter(other.waiterList.get(i)));
        }
        this.recommendationList = other.recommendationList;
        this.melroRoCount = other.melroRoCount;
        this.verified = other.verified;
        this.googlePlaceId = other.googlePlaceId;
        this.takesReservations = other.takesReservations;
        this.yelpInfo = other.yelpInfo;
    }

    public static final Creator<Restaurant> CREATOR = new Creator<Restaurant>() {
        @Override
        public Restaurant createFromParcel(Parcel in) {
            return new Restaurant(in);
        }

        @Override
        public Restaurant[] newArray(int size) {
            return new Restaurant[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeDouble(rating);
        dest.writeInt(price);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(imageUrl);
        dest.writeLong(updated);
        dest.writeString(phoneNumber);
        // writeStringList and writeTypedList accept null lists, and the matching create calls then
        // return null.
        dest.writeStringList(cuisineList);
        dest.writeTypedList(waiterList);
        dest.writeTypedList(recommendationList);
        dest.writeInt(melroRoCount);
        dest.writeInt(verified ? 1 : 0);
        dest.writeString(googlePlaceId);
        dest.writeByte((byte) (takesReservations ? 1 : 0));
        dest.writeParcelable(yelpInfo, 0);
    }

    @Override
    public int getType() {
        // Lets mixed search lists tell restaurants apart from other SearchItem kinds.
        return TYPE_RESTAURANTS;
    }
}
