/*
 * Converts User objects, and the Waiter subtype, to and from users_table rows. The ContentValues
 * mapper always writes the common profile columns. For a Waiter instance it also writes restaurant
 * ids (comma-joined), availability (JSON array), follow flag and counts, and the flair map (JSON
 * object). The Cursor mapper switches on the stored user type: "staff" builds a Waiter and parses
 * those columns back, while any other value builds a plain User from the common columns only. A
 * Waiter therefore reads back as a Waiter only if its userType was "staff".
 */
package com.melroro.android.db.contracts;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;

import java.util.ArrayList;
import java.util.Map;

public class UserDbContract implements BaseColumns {
  public static final String TABLE_NAME = "users_table";
  public static final String CONTENT_URI = "content://com.melroro.android.content_provider/users";
  /**
   * Columns a plain User never writes take their defaults on insert: '' for the restaurant,
   * availability and flair text, 0 for the counts, and 5.0 for the rating when none is given.
   */
  public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
          + " col_user_id TEXT UNIQUE NOT NULL DEFAULT '0',"
          + " col_user_name TEXT DEFAULT '',"
          + " col_first_name TEXT NOT NULL DEFAULT '',"
          + " col_last_name TEXT NOT NULL DEFAULT '',"
          + " col_user_type TEXT NOT NULL DEFAULT '',"
          + " col_image_url TEXT DEFAULT '',"
          + " col_image_ts INTEGER NOT NULL DEFAULT 0,"
          + " col_user_rating DOUBLE NOT NULL DEFAULT 5.0,"
          + " col_restaurants TEXT NOT NULL DEFAULT '',"
          + " col_availability TEXT NOT NULL DEFAULT '',"
          + " col_following INTEGER NOT NULL DEFAULT 0,"
          + " col_follower_count INTEGER NOT NULL DEFAULT 0,"
          + " col_messages_count INTEGER NOT NULL DEFAULT 0,"
          + " col_flairs TEXT NOT NULL DEFAULT ''"
          + ")";

  public static final String COLUMN_USER_ID = "col_user_id";
  public static final String COLUMN_USER_NAME = "col_user_name";
  public static final String COLUMN_FIRST_NAME = "col_first_name";
  public static final String COLUMN_LAST_NAME = "col_last_name";
  public static final String COLUMN_TYPE = "col_user_type";
  public static final String COLUMN_IMAGE_URL = "col_image_url";
  /**
   * Although the column is named for an image timestamp, it holds user.updated in both mappers.
   */
  public static final String COLUMN_UPDATED = "col_image_ts";
  public static final String COLUMN_RATING = "col_user_rating";
  public static final String COLUMN_RESTAURANTS = "col_restaurants";          // comma-separated
  public static final String COLUMN_AVAILABILITY = "col_availability";   // json
  public static final String COLUMN_FOLLOWING = "col_following";
  public static final String COLUMN_FOLLOWER_COUNT = "col_follower_count";
  public static final String COLUMN_MESSAGES_COUNT = "col_messages_count";
  public static final String COLUMN_FLAIRS = "col_flairs";            // json

  /**
   * The stored userType decides which branch the Cursor mapper takes. The waiter-only columns are
   * added only when the object is actually a Waiter instance.
   */
  public static ContentValues mapper(final User user) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(COLUMN_USER_ID, user.userId);
    contentValues.put(COLUMN_USER_NAME, user.userName);
    contentValues.put(COLUMN_FIRST_NAME, user.firstName);
    contentValues.put(COLUMN_LAST_NAME, user.lastName);
    contentValues.put(COLUMN_IMAGE_URL, user.profileImageUrl);
    contentValues.put(COLUMN_UPDATED, user.updated);
    contentValues.put(COLUMN_RATING, user.rating);
    contentValues.put(COLUMN_TYPE, user.userType);

    if (user instanceof Waiter) {
      Waiter waiter = (Waiter)user;
      StringBuilder builder = new StringBuilder();
      // Restaurant ids are joined in order, e.g. [12, 40] becomes "12,40". A null list writes "".
      int length = waiter.restaurantList != null ? waiter.restaurantList.size() : 0;
      for (int i=0; i < length; i++) {
        if (builder.length() != 0) {
          builder.append(",");
        }
        builder.append(waiter.restaurantList.get(i));
      }
      contentValues.put(COLUMN_RESTAURANTS, builder.toString());

      Gson gson = new Gson();
      JsonArray availabilityJArray = new JsonArray();
      // waiter.availability is iterated without a null check, so it must be non-null for any
      // Waiter passed in.
      for (Waiter.Availability availabilityObj : waiter.availability) {
        availabilityJArray.add(gson.toJsonTree(availabilityObj));
      }
      contentValues.put(COLUMN_AVAILABILITY, availabilityJArray.toString());

      contentValues.put(COLUMN_FOLLOWING, waiter.following ? 1 : 0);
      contentValues.put(COLUMN_FOLLOWER_COUNT, waiter.followerCount);
      contentValues.put(COLUMN_MESSAGES_COUNT, waiter.messagesCount);

      // serialize the map as a JSON object so it can be parsed back on read
      contentValues.put(COLUMN_FLAIRS, gson.toJson(waiter.flairMap));
    }

    return contentValues;
  }

  /**
   * The type column is NOT NULL with default '', so the switch always has a string to compare. ''
   * or any value other than "staff" falls through to the plain User branch.
   */
  public static User mapper(Cursor cursor) {
    User user = null;
    switch (cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE))) {
      case "staff":
        Waiter waiter = new Waiter();
        waiter.userId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_USER_ID));
        waiter.userName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_NAME));
        waiter.firstName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FIRST_NAME));
        waiter.lastName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LAST_NAME));
        waiter.profileImageUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_URL));
        waiter.updated = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATED));
        waiter.rating = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_RATING));

        waiter.restaurantList = new ArrayList<>();
        String commaSeparatedString = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RESTAURANTS));
        if (!commaSeparatedString.isEmpty()) {
          String[] restaurantIds = commaSeparatedString.split(",");
          for (String id : restaurantIds) {
            // Each piece is parsed with Long.valueOf, so "12,40" yields 12 and 40. A non-numeric
            // piece throws NumberFormatException.
            waiter.restaurantList.add(Long.valueOf(id));
          }
        }

        // The same parser is reused for the availability array and the flair object below. The
        // availability text must be a JSON array.
        JsonParser parser = new JsonParser();
        waiter.availability = new ArrayList<>();
        String jsonString = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AVAILABILITY));
        if (!jsonString.isEmpty()) {
          JsonArray availabilityJArray = parser.parse(jsonString).getAsJsonArray();
          Gson gson = new Gson();
          for (JsonElement json : availabilityJArray) {
            Waiter.Availability availability = gson.fromJson(json, Waiter.Availability.class);
            waiter.availability.add(availability);
          }
        }

        waiter.following = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_FOLLOWING)) == 1;
        waiter.followerCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_FOLLOWER_COUNT));
        waiter.messagesCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MESSAGES_COUNT));

        // Flairs are read as a JSON object whose values must be numbers, e.g. {"gold":3} puts
        // gold→3L. Entries are added to the flairMap the new Waiter already holds; this method
        // does not create that map.
        String flairJson = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FLAIRS));
        if (!flairJson.isEmpty()) {
          JsonObject flairObj = parser.parse(flairJson).getAsJsonObject();
          for (Map.Entry<String, JsonElement> entry : flairObj.entrySet()) {
            waiter.flairMap.put(entry.getKey(), entry.getValue().getAsLong());
          }
        }

        user = waiter;
        break;
      // Waiter-only columns are ignored here, so a non-staff row yields only the common profile
      // fields.
      default:
        user = new User();
        user.userId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_USER_ID));
        user.userName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_NAME));
        user.firstName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FIRST_NAME));
        user.lastName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LAST_NAME));
        user.profileImageUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_URL));
        user.updated = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATED));
        user.rating = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_RATING));
        break;
    }

    return user;
  }
}
