/*
 * Converts TableRequest objects to and from rows of the table that CREATE_STATEMENT defines, using
 * the COLUMN_ constants as the shared column names. The ContentValues mapper copies scalar fields
 * directly, joins occasions with commas and stores history and reservations as Gson-serialized
 * JSON arrays. The Cursor mapper reverses each step for the cursor's current row, always building
 * fresh lists and parsing the text columns back into objects. Any column renamed in
 * CREATE_STATEMENT must be renamed in its constant too, or the getColumnIndexOrThrow lookups fail.
 */
package com.melroro.android.db.contracts;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melroro.library.models.ReservationObject;
import com.melroro.library.models.TableRequest;

import java.util.ArrayList;
import java.util.Collections;

public class TableRequestDbContract implements BaseColumns
{
  public static final String TABLE_NAME = "table_tablerequests";
  public static final String CONTENT_URI = "content://com.melroro.android.content_provider/table_requests";
  /**
   * col_tablerequest_id is UNIQUE, so two rows cannot share a request id. Columns missing from the
   * ContentValues take these defaults on insert: a null status gives 'open', and an absent non-app
   * user leaves the three col_nau_ columns NULL. Those three are the only columns here that allow
   * NULL.
   */
  public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
          + " col_tablerequest_id INTEGER UNIQUE NOT NULL DEFAULT 0,"
          + " col_user_id INTEGER NOT NULL DEFAULT 0,"
          + " col_establishment_id INTEGER NOT NULL DEFAULT 0,"
          + " col_created INTEGER NOT NULL DEFAULT 0,"
          + " col_how_many INTEGER NOT NULL DEFAULT 1,"
          + " col_when INTEGER NOT NULL DEFAULT 0,"
          + " col_final_when INTEGER NOT NULL DEFAULT -1,"
          + " col_waiter_id INTEGER NOT NULL DEFAULT -1,"
          + " col_final_waiter_id INTEGER NOT NULL DEFAULT -1,"
          + " col_active INTEGER NOT NULL DEFAULT 1,"
          + " col_status TEXT NOT NULL DEFAULT 'open',"
          + " col_notes TEXT NOT NULL DEFAULT '',"
          + " col_occasions TEXT NOT NULL DEFAULT '',"
          + " col_history TEXT NOT NULL DEFAULT '',"
          + " col_reserv_ids TEXT NOT NULL DEFAULT '',"
          + " col_timezone TEXT NOT NULL DEFAULT '',"
          + " col_nau_first_name TEXT DEFAULT NULL,"
          + " col_nau_last_name TEXT DEFAULT NULL,"
          + " col_nau_phone_number TEXT DEFAULT NULL"
          + ")";

  public static final String COLUMN_REQUEST_ID = "col_tablerequest_id";
  public static final String COLUMN_USER_ID = "col_user_id";
  public static final String COLUMN_RESTAURANT_ID = "col_establishment_id";
  public static final String COLUMN_CREATED = "col_created";
  public static final String COLUMN_PARTY = "col_how_many";
  public static final String COLUMN_WHEN = "col_when";
  public static final String COLUMN_FINAL_WHEN = "col_final_when";
  public static final String COLUMN_WAITER_ID = "col_waiter_id";
  public static final String COLUMN_FINAL_WAITER_ID = "col_final_waiter_id";
  public static final String COLUMN_ACTIVE = "col_active";
  public static final String COLUMN_STATUS = "col_status";
  public static final String COLUMN_NOTES = "col_notes";
  public static final String COLUMN_OCCASION = "col_occasions";        // comma separated
  public static final String COLUMN_HISTORY = "col_history";        // json
  /**
   * Despite the name, this column holds a JSON array of whole serialized ReservationObject values,
   * not bare ids.
   */
  public static final String COLUMN_RESERVATION_IDS = "col_reserv_ids";
  public static final String COLUMN_TIMEZONE = "col_timezone";
  public static final String COLUMN_NAU_FIRST_NAME = "col_nau_first_name";
  public static final String COLUMN_NAU_LAST_NAME = "col_nau_last_name";
  public static final String COLUMN_NAU_PHONE = "col_nau_phone_number";

  /**
   * historyList is iterated without a null check, so it must be non-null here. occasionList and
   * reservations may be null; both then produce empty text.
   */
  public static ContentValues mapper(final TableRequest tableRequest)
  {
    ContentValues contentValues = new ContentValues();
    contentValues.put(COLUMN_REQUEST_ID, tableRequest.requestId);
    contentValues.put(COLUMN_USER_ID, tableRequest.userId);
    contentValues.put(COLUMN_RESTAURANT_ID, tableRequest.restaurantId);
    contentValues.put(COLUMN_CREATED, tableRequest.created);
    contentValues.put(COLUMN_PARTY, tableRequest.party);
    contentValues.put(COLUMN_WHEN, tableRequest.when);
    contentValues.put(COLUMN_FINAL_WHEN, tableRequest.finalWhen);
    contentValues.put(COLUMN_WAITER_ID, tableRequest.waiterId);
    contentValues.put(COLUMN_FINAL_WAITER_ID, tableRequest.finalWaiterId);
    // The flag is stored as 1 or 0, and the Cursor mapper treats only 1 as true.
    contentValues.put(COLUMN_ACTIVE, tableRequest.active ? 1 : 0);
    // Leaving the key out lets the column default 'open' apply on insert. On an update, an absent
    // key leaves the stored status unchanged.
    if (tableRequest.status != null) {
      contentValues.put(COLUMN_STATUS, tableRequest.status);
    }
    contentValues.put(COLUMN_NOTES, tableRequest.notes);

    // Occasions are joined in list order, e.g. ["birthday","date"] becomes "birthday,date". A null
    // or empty list writes "", which the reader turns back into an empty list.
    StringBuilder occasionsBuilder = new StringBuilder();
    int occasionCount = tableRequest.occasionList != null ? tableRequest.occasionList.size() : 0;
    for (int i=0; i < occasionCount; i++) {
      String occasion = tableRequest.occasionList.get(i);
      // A builder length of zero means nothing has been written yet, so the separator goes only
      // between entries.
      if (occasionsBuilder.length() != 0) {
        occasionsBuilder.append(",");
      }
      occasionsBuilder.append(occasion);
    }

    contentValues.put(COLUMN_OCCASION, occasionsBuilder.toString());

    // Each History becomes a JSON tree and is collected into one array. An empty list is stored as
    // "[]", which parses back to an empty list.
    Gson gson = new Gson();
    JsonArray historyJArray = new JsonArray();
    for (TableRequest.History h : tableRequest.historyList) {
      historyJArray.add(gson.toJsonTree(h));
    }

    contentValues.put(COLUMN_HISTORY, historyJArray.toString());

    JsonArray reseArray = new JsonArray();
    // With null or empty reservations the array stays empty and "[]" is stored.
    if (tableRequest.reservations != null && !tableRequest.reservations.isEmpty()) {
      for (ReservationObject reservationObject : tableRequest.reservations) {
        reseArray.add(gson.toJsonTree(reservationObject));
      }
    }

    contentValues.put(COLUMN_RESERVATION_IDS, reseArray.toString());
    contentValues.put(COLUMN_TIMEZONE, tableRequest.timezone);

    // The three name and phone columns are written only with a non-app user. Otherwise they are
    // absent, so an insert leaves them NULL.
    if (tableRequest.nonAppUser != null) {
      contentValues.put(COLUMN_NAU_FIRST_NAME, tableRequest.nonAppUser.firstName);
      contentValues.put(COLUMN_NAU_LAST_NAME, tableRequest.nonAppUser.lastName);
      contentValues.put(COLUMN_NAU_PHONE, tableRequest.nonAppUser.phoneNumber);
    }

    return contentValues;
  }

  /**
   * Reads the cursor's current row. Each column is found by name with getColumnIndexOrThrow, so
   * the query's projection must include every column listed here or an IllegalArgumentException is
   * thrown.
   */
  public static TableRequest mapper(Cursor cursor)
  {
    TableRequest tableRequest = new TableRequest();
    tableRequest.requestId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_REQUEST_ID));
    tableRequest.userId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_USER_ID));
    tableRequest.restaurantId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_RESTAURANT_ID));
    tableRequest.created = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_CREATED));
    tableRequest.party = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PARTY));
    tableRequest.when = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_WHEN));
    tableRequest.finalWhen = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_FINAL_WHEN));
    tableRequest.waiterId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_WAITER_ID));
    tableRequest.finalWaiterId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_FINAL_WAITER_ID));
    tableRequest.active = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ACTIVE)) == 1;
    tableRequest.status = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_STATUS));
    tableRequest.notes = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NOTES));

    tableRequest.occasionList = new ArrayList<>();
    String commaSeparatedText = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OCCASION));
    // The empty check matters because "".split(",") yields one empty element, which would become a
    // bogus occasion. A value of "birthday,date" gives two entries.
    if (!commaSeparatedText.isEmpty()) {
      String[] occasionArray = commaSeparatedText.split(",");
      Collections.addAll(tableRequest.occasionList, occasionArray);
    }

    // The same parser serves both the history and the reservation columns. Each text must be a
    // JSON array, or getAsJsonArray throws IllegalStateException.
    JsonParser parser = new JsonParser();
    tableRequest.historyList = new ArrayList<>();
    String jsonString = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_HISTORY));
    // The empty string is the column default for rows whose history was never written, and it maps
    // to an empty list.
    if (!jsonString.isEmpty())
    {
      JsonArray historyJArray = parser.parse(jsonString).getAsJsonArray();
      Gson gson = new Gson();
      for(JsonElement json : historyJArray) {
        TableRequest.History history = gson.fromJson(json, TableRequest.History.class);
        tableRequest.historyList.add(history);
      }
    }

    tableRequest.reservations = new ArrayList<>();
    String reservationIds = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RESERVATION_IDS));
    // An empty string falls back to the empty list created above. Otherwise each array element is
    // deserialized with Gson into a ReservationObject.
    if (!reservationIds.isEmpty()) {
      JsonArray reserveArray = parser.parse(reservationIds).getAsJsonArray();
      Gson gson = new Gson();
      for (JsonElement json : reserveArray) {
        ReservationObject reservationObject = gson.fromJson(json, ReservationObject.class);
        tableRequest.reservations.add(reservationObject);
      }
    }

    tableRequest.timezone = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TIMEZONE));

    String firstName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAU_FIRST_NAME));
    String lastName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAU_LAST_NAME));
    String phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAU_PHONE));
    // A NonAppUser is rebuilt only when all three columns are non-NULL, matching the writer, which
    // fills them together. Otherwise nonAppUser is left unset.
    if (firstName != null && lastName != null && phoneNumber != null) {
      tableRequest.nonAppUser = new TableRequest.NonAppUser(firstName, lastName, phoneNumber);
    }

    return tableRequest;
  }
}
