/*
 * Converts Restaurant objects to and from waiter_rest_table rows, with the COL_ constants matching
 * CREATE_STATEMENT's column names. The ContentValues mapper writes "" in place of null text for
 * NOT NULL columns, joins cuisines with commas and flattens yelpInfo to its url alone. The Cursor
 * mapper reverses these steps, rebuilding YelpInfo only when a url was stored and splitting
 * cuisines into a new list. Null address, image url, phone or place id therefore come back as "",
 * not null.
 */
package com.melroro.android.db.contracts;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.melroro.library.models.Restaurant;

import java.util.ArrayList;

public class WaiterRestaurantDbContract implements BaseColumns {

  public static final String TABLE_NAME = "waiter_rest_table";
  public static final String CONTENT_URI = "content://com.melroro.android.content_provider/restaurants";
  /**
   * rest_id is UNIQUE, so one row exists per restaurant id. rest_yelp_url is nullable, and NULL
   * there is how a missing YelpInfo is recorded.
   */
  public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
          + " rest_id INTEGER UNIQUE NOT NULL DEFAULT '0',"
          + " rest_name TEXT DEFAULT '',"
          + " rest_address TEXT NOT NULL DEFAULT '',"
          + " rest_image_url TEXT DEFAULT '',"
          + " rest_updated_ts INTEGER DEFAULT 0,"
          + " rest_rating DOUBLE NOT NULL DEFAULT 0.0,"
          + " rest_price INTEGER NOT NULL DEFAULT 0,"
          + " rest_lat DOUBLE NOT NULL DEFAULT 0.0,"
          + " rest_lon DOUBLE NOT NULL DEFAULT 0.0,"
          + " rest_cuisine TEXT NOT NULL DEFAULT '',"
          + " rest_liked INTEGER DEFAULT 0,"
          + " rest_tw_count INTEGER NOT NULL DEFAULT 0,"
          + " rest_places_id TEXT NOT NULL DEFAULT '',"
          + " rest_phone_number TEXT NOT NULL DEFAULT '',"
          + " rest_yelp_url TEXT DEFAULT ''"
          + ")";

  public static final String COL_REST_ID = "rest_id";
  public static final String COL_NAME = "rest_name";
  public static final String COL_ADDRESS = "rest_address";
  public static final String COL_IMAGE_URL = "rest_image_url";
  public static final String COL_UPDATED = "rest_updated_ts";
  public static final String COL_RATING = "rest_rating";
  public static final String COL_PRICE = "rest_price";
  public static final String COL_LAT = "rest_lat";
  public static final String COL_LON = "rest_lon";
  public static final String COL_CUISINE = "rest_cuisine";
  public static final String COL_LIKED = "rest_liked";
  public static final String COL_TW_COUNT = "rest_tw_count";
  public static final String COL_PLACES_ID = "rest_places_id";
  public static final String COL_PHONE = "rest_phone_number";
  public static final String COL_YELP_URL = "rest_yelp_url";

  /**
   * Address, phone and place id columns are NOT NULL, so null values are written as "" to keep the insert
   * from failing. Image url gets the same treatment.
   */
  public static ContentValues mapper(Restaurant restaurant) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(COL_REST_ID, restaurant.id);
    contentValues.put(COL_NAME, restaurant.name);
    contentValues.put(COL_ADDRESS, restaurant.address != null ? restaurant.address: "");
    contentValues.put(COL_IMAGE_URL, restaurant.imageUrl != null ? restaurant.imageUrl : "");
    contentValues.put(COL_UPDATED, restaurant.updated);
    contentValues.put(COL_RATING, restaurant.rating);
    contentValues.put(COL_PRICE, restaurant.price);
    contentValues.put(COL_LAT, restaurant.latitude);
    contentValues.put(COL_LON, restaurant.longitude);
    // liked is stored as 1 or 0, and the reader treats only 1 as true.
    contentValues.put(COL_LIKED, restaurant.liked ? 1: 0);
    contentValues.put(COL_TW_COUNT, restaurant.melroRoCount);
    contentValues.put(COL_PHONE, restaurant.phoneNumber != null ? restaurant.phoneNumber : "");
    // NULL is written both when yelpInfo is absent and when its url is null. In both cases the
    // reader builds no YelpInfo.
    contentValues.put(COL_YELP_URL, restaurant.yelpInfo != null ? restaurant.yelpInfo.url : null);

    // Cuisines are joined in order, e.g. ["thai","sushi"] becomes "thai,sushi". A null or empty
    // list writes "".
    StringBuilder cuisineBuilder = new StringBuilder();
    int cuisineCount = restaurant.cuisineList != null ? restaurant.cuisineList.size() : 0;
    for (int i=0; i < cuisineCount; i++) {
      if (cuisineBuilder.length() != 0) {
        cuisineBuilder.append(",");
      }
      cuisineBuilder.append(restaurant.cuisineList.get(i));
    }
    contentValues.put(COL_CUISINE, cuisineBuilder.toString());

    contentValues.put(COL_PLACES_ID, restaurant.googlePlaceId != null ? restaurant.googlePlaceId : "");

    return contentValues;
  }

  /**
   * Reads the cursor's current row by column name. A projection missing any listed column makes
   * getColumnIndexOrThrow throw IllegalArgumentException.
   */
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
    restaurant.liked = cursor.getInt(cursor.getColumnIndexOrThrow(COL_LIKED)) == 1;
    restaurant.melroRoCount = cursor.getInt(cursor.getColumnIndexOrThrow(COL_TW_COUNT));
    restaurant.googlePlaceId = cursor.getString(cursor.getColumnIndexOrThrow(COL_PLACES_ID));
    restaurant.phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(COL_PHONE));
    String yelpUrl = cursor.getString(cursor.getColumnIndexOrThrow(COL_YELP_URL));
    // YelpInfo is created only for a non-NULL url and holds just that url. Any other YelpInfo data
    // does not survive the round trip.
    if (yelpUrl != null) {
      restaurant.yelpInfo = new Restaurant.YelpInfo();
      restaurant.yelpInfo.url = yelpUrl;
    }

    restaurant.cuisineList = new ArrayList<>();
    String commaSeparatedText = cursor.getString(cursor.getColumnIndexOrThrow(COL_CUISINE));
    // Skipping empty text avoids the single empty entry that "".split(",") would produce. A value
    // of "thai,sushi" gives two cuisines.
    if (!commaSeparatedText.isEmpty()) {
      String[] cuisineArray = commaSeparatedText.split(",");
      for (String cuisine : cuisineArray) {
        restaurant.cuisineList.add(cuisine);
      }
    }

    return restaurant;
  }
}
