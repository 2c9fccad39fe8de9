/*
 * Defines the local restaurant table and maps Restaurant objects, with their nested YelpInfo and
 * cuisine list, to and from its rows. Writing flattens YelpInfo into three columns and joins the
 * cuisine list into one comma-separated string. Reading builds a fresh YelpInfo and ArrayList each
 * time, so the result never has a null yelpInfo or cuisineList. The Cursor mapper reads the row
 * the cursor currently points at.
 */
package com.melroro.android.db.contracts;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.melroro.library.models.Restaurant;

import java.util.ArrayList;

public class RestaurantDbContract implements BaseColumns {

    public static final String TABLE_NAME = "rest_table";
    public static final String CONTENT_URI = "content://com.melroro.android.content_provider/restaurants";
    public static final String COL_REST_ID = "rest_id";
    public static final String COL_NAME = "rest_name";
    public static final String COL_ADDRESS = "rest_address";
    public static final String COL_PHONE = "rest_phone_number";
    public static final String COL_IMAGE_URL = "rest_image_url";
    public static final String COL_UPDATED = "rest_updated_ts";
    public static final String COL_RATING = "rest_rating";
    public static final String COL_YELP_RATING = "rest_yelp_rating";
    public static final String COL_YELP_REVIEW_COUNT = "rest_review_count";
    public static final String COL_PRICE = "rest_price";
    public static final String COL_LAT = "rest_lat";
    public static final String COL_LON = "rest_lon";
    public static final String COL_CUISINE = "rest_cuisine";
    public static final String COL_LIKED = "rest_liked";
    public static final String COL_TW_COUNT = "rest_tw_count";
    public static final String COL_YELP_URL = "rest_yelp_url";
    public static final String COL_PLACES_ID = "rest_places_id";

    /**
     * The restaurant ID is UNIQUE while _id is only the local row key, so storing the same
     * restaurant twice conflicts unless the caller chooses a conflict strategy.
     */
    public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (_id INTEGER PRIMARY KEY, " +
            COL_REST_ID + " INTEGER UNIQUE NOT NULL DEFAULT '0', " +
            COL_NAME + " TEXT DEFAULT '', " +
            COL_ADDRESS + " TEXT NOT NULL DEFAULT '', " +
            COL_IMAGE_URL + " TEXT DEFAULT '', " +
            COL_UPDATED + " INTEGER DEFAULT 0, " +
            COL_RATING + " DOUBLE NOT NULL DEFAULT 0.0, " +
            COL_YELP_RATING + " DOUBLE NOT NULL DEFAULT 0.0, " +
            COL_YELP_REVIEW_COUNT + " INTEGER NOT NULL DEFAULT 0, " +
            COL_PRICE + " INTEGER NOT NULL DEFAULT 0, " +
            COL_LAT + " DOUBLE NOT NULL DEFAULT 0.0, " +
            COL_LON + " DOUBLE NOT NULL DEFAULT 0.0, " +
            COL_CUISINE + " TEXT NOT NULL DEFAULT '', " +
            COL_LIKED + " INTEGER DEFAULT 0, " +
            COL_TW_COUNT + " INTEGER NOT NULL DEFAULT 0, " +
            COL_PLACES_ID + " TEXT NOT NULL DEFAULT '', " +
            COL_PHONE + " TEXT NOT NULL DEFAULT '', " +
            COL_YELP_URL + " TEXT DEFAULT '')";

    /**
     * Null text fields with a NOT NULL column (address, phone, place ID) are swapped for '' so the
     * write is not rejected. The name and Yelp URL columns accept NULL and get no guard.
     */
    public static ContentValues mapper(Restaurant restaurant) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_REST_ID, restaurant.id);
        contentValues.put(COL_NAME, restaurant.name);
        contentValues.put(COL_ADDRESS, restaurant.address != null ? restaurant.address : "");
        contentValues.put(COL_IMAGE_URL, restaurant.imageUrl != null ? restaurant.imageUrl : "");
        contentValues.put(COL_UPDATED, restaurant.updated);
        contentValues.put(COL_RATING, restaurant.rating);
        contentValues.put(COL_PRICE, restaurant.price);
        contentValues.put(COL_LAT, restaurant.latitude);
        contentValues.put(COL_LON, restaurant.longitude);
        contentValues.put(COL_LIKED, restaurant.liked ? 1 : 0);
        contentValues.put(COL_TW_COUNT, restaurant.melroRoCount);
        contentValues.put(COL_PHONE, restaurant.phoneNumber != null ? restaurant.phoneNumber : "");
        // With no YelpInfo, the URL is stored as NULL, the Yelp rating as 5.0 and the review count
        // as 0. On read these come back inside a new YelpInfo, not as a null one.
        contentValues.put(COL_YELP_URL, restaurant.yelpInfo != null ? restaurant.yelpInfo.url : null);
        contentValues.put(COL_YELP_RATING, restaurant.yelpInfo != null ? restaurant.yelpInfo.rating : 5.0);
        contentValues.put(COL_YELP_REVIEW_COUNT, restaurant.yelpInfo != null ? restaurant.yelpInfo.reviewCount : 0);
        // Cuisines are stored as a comma-separated list
        StringBuilder builder = new StringBuilder();
        // A null cuisine list counts as empty, so it is stored as '' just like an empty list.
        // {Thai, Vegan} is stored as 'Thai,Vegan'.
        int count = restaurant.cuisineList == null ? 0 : restaurant.cuisineList.size();
        for (int i = 0; i < count; i++) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(restaurant.cuisineList.get(i));
        }
        contentValues.put(COL_CUISINE, builder.toString());
        contentValues.put(COL_PLACES_ID, restaurant.googlePlaceId != null ? restaurant.googlePlaceId : "");

        return contentValues;
    }

    public static Restaurant mapper(Cursor cursor) {
        Restaurant restaurant = new Restaurant();
        restaurant.id = cursor.getLong(cursor.getColumnIndexOrThrow(COL_REST_ID));
        restaurant.name = cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME));
        restaurant.address = cursor.getString(cursor.getColumnIndexOrThrow(COL_ADDRESS));
        restaurant.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(COL_IMAGE_URL));
        restaurant.updated = cursor.getLong(cursor.getColumnIndexOrThrow(COL_UPDATED));
        restaurant.rating = cursor.getDouble(cursor.getColumnIndexOrThrow(COL_RATING));
        restaurant.price = cursor.getInt(cursor.getColumnIndexOrThrow(COL_PRICE));
        restaurant.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow(COL_LAT));
        restaurant.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow(COL_LON));
        // Only a stored 1 counts as liked, matching the 1 or 0 that the ContentValues mapper
        // writes.
        restaurant.liked = cursor.getInt(cursor.getColumnIndexOrThrow(COL_LIKED)) == 1;
        restaurant.melroRoCount = cursor.getInt(cursor.getColumnIndexOrThrow(COL_TW_COUNT));
        restaurant.googlePlaceId = cursor.getString(cursor.getColumnIndexOrThrow(COL_PLACES_ID));
        restaurant.phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(COL_PHONE));
        restaurant.yelpInfo = new Restaurant.YelpInfo();
        String url = cursor.getString(cursor.getColumnIndexOrThrow(COL_YELP_URL));
        // A NULL URL leaves the field at whatever a new YelpInfo holds instead of overwriting it
        // with null.
        if (url != null) restaurant.yelpInfo.url = url;
        restaurant.yelpInfo.rating = cursor.getDouble(cursor.getColumnIndexOrThrow(COL_YELP_RATING));
        restaurant.yelpInfo.reviewCount = cursor.getInt(cursor.getColumnIndexOrThrow(COL_YELP_REVIEW_COUNT));
        restaurant.cuisineList = new ArrayList<String>();
        String cuisineString = cursor.getString(cursor.getColumnIndexOrThrow(COL_CUISINE));
        // The empty check matters because splitting '' would produce one empty cuisine. With it,
        // '' reads back as an empty list and 'Thai,Vegan' as two entries. The column is NOT NULL,
        // so rows stored under this schema always give a string here.
        if (!cuisineString.isEmpty()) {
            String[] cuisine = cuisineString.split(",");
            for (String theCuisine : cuisine)
                restaurant.cuisineList.add(theCuisine);
        }
        return restaurant;
    }
}
