/*
 * Holds the schema of a local table caching the signed-in user's profile and converts between
 * SessionUser objects and its rows. The ContentValues mapper flattens the user, including the
 * nested address, into columns. The Cursor mapper reads the first row of a cursor back into a
 * SessionUser with a freshly built Address. CONTENT_URI gives the content-provider path string for
 * this table.
 */
package com.melroro.android.db.contracts;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.melroro.library.models.SessionUser;

public class LoginDbContract implements BaseColumns {

    public static final String TABLE_NAME = "login_table";
    public static final String CONTENT_URI = "content://com.melroro.android.content_provider/login";
    public static final String COLUMN_USER_ID = "col_user_id";
    public static final String COLUMN_USER_NAME = "col_user_name";
    public static final String COLUMN_EMAIL = "col_email";
    public static final String COLUMN_USER_TYPE = "col_user_type";
    public static final String COLUMN_FIRST_NAME = "col_first_name";
    public static final String COLUMN_LAST_NAME = "col_last_name";
    public static final String COLUMN_GENDER = "col_gender";
    public static final String COLUMN_DOB = "col_dob";
    public static final String COLUMN_IMAGE_URL = "col_image_url";
    public static final String COLUMN_IMAGE_TS = "col_image_ts";
    public static final String COLUMN_RATING = "col_user_rating";
    public static final String COLUMN_STREET = "col_street";
    public static final String COLUMN_CITY = "col_city";
    public static final String COLUMN_STATE = "col_state";
    public static final String COLUMN_ZIP = "col_zip";
    public static final String COLUMN_PAYPAL_ID = "col_paypal_id";
    public static final String COLUMN_ACCOUNT_STATUS = "col_account_status";
    public static final String COLUMN_PHONE_VALID = "col_phone_valid";

    /**
     * Both the user ID and the email are UNIQUE, so no two stored rows can share either one. The
     * user ID is kept as TEXT even though the Cursor mapper reads it back with getLong, so a
     * stored '42' comes back as 42.
     */
    public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (_id INTEGER PRIMARY KEY, " +
            COLUMN_USER_ID + " TEXT UNIQUE NOT NULL DEFAULT '0', " +
            COLUMN_USER_NAME + " TEXT DEFAULT '', " +
            COLUMN_EMAIL + " TEXT UNIQUE DEFAULT '', " +
            COLUMN_USER_TYPE + " TEXT DEFAULT '', " +
            COLUMN_FIRST_NAME + " TEXT NOT NULL DEFAULT '', " +
            COLUMN_LAST_NAME + " TEXT NOT NULL DEFAULT '', " +
            COLUMN_GENDER + " TEXT NOT NULL DEFAULT 'Female', " +
            COLUMN_DOB + " INTEGER NOT NULL DEFAULT 0, " +
            COLUMN_IMAGE_URL + " TEXT DEFAULT '', " +
            COLUMN_IMAGE_TS + " INTEGER NOT NULL DEFAULT 0, " +
            COLUMN_RATING + " DOUBLE NOT NULL DEFAULT 5.0, " +
            COLUMN_STREET + " TEXT NOT NULL DEFAULT '', " +
            COLUMN_CITY + " TEXT NOT NULL DEFAULT '', " +
            COLUMN_STATE + " TEXT NOT NULL DEFAULT '', " +
            COLUMN_ZIP + " TEXT NOT NULL DEFAULT '', " +
            COLUMN_PAYPAL_ID + " TEXT NOT NULL DEFAULT '', " +
            COLUMN_ACCOUNT_STATUS + " TEXT NOT NULL DEFAULT '', " +
            COLUMN_PHONE_VALID + " INTEGER NOT NULL DEFAULT 0)";

    /**
     * Produces values for insert or update. Fields with a null guard are written as '' so they
     * satisfy the NOT NULL columns, while unguarded fields go in as they are.
     */
    public static ContentValues mapper(SessionUser user) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_USER_ID, user.userId);
        contentValues.put(COLUMN_USER_NAME, user.userName);
        contentValues.put(COLUMN_EMAIL, user.email);
        contentValues.put(COLUMN_USER_TYPE, user.userType);
        contentValues.put(COLUMN_FIRST_NAME, user.firstName);
        contentValues.put(COLUMN_LAST_NAME, user.lastName);
        contentValues.put(COLUMN_GENDER, "");
        contentValues.put(COLUMN_DOB, user.dob);
        contentValues.put(COLUMN_IMAGE_URL, user.profileImageUrl);
        contentValues.put(COLUMN_IMAGE_TS, user.updated);
        contentValues.put(COLUMN_RATING, user.rating);
        // With no address, the four address columns are left out entirely: an insert then gets
        // their '' defaults, and an update leaves whatever the row already held.
        if (user.address != null) {
            contentValues.put(COLUMN_STREET, user.address.street1);
            contentValues.put(COLUMN_CITY, user.address.city);
            contentValues.put(COLUMN_STATE, user.address.state);
            contentValues.put(COLUMN_ZIP, user.address.postalCode);
        }
        contentValues.put(COLUMN_PAYPAL_ID, user.paypalId != null ? user.paypalId : "");
        // Stored as 1 or 0, and the Cursor mapper reads only 1 as verified.
        contentValues.put(COLUMN_PHONE_VALID, user.phoneVerified ? 1 : 0);
        contentValues.put(COLUMN_ACCOUNT_STATUS, user.accountStatus != null ? user.accountStatus : "");
        return contentValues;
    }

    /**
     * Reads the first row whatever the cursor's current position, because it moves there itself.
     * getColumnIndexOrThrow makes a projection that lacks any of these columns throw
     * IllegalArgumentException instead of reading the wrong column.
     */
    public static SessionUser mapper(Cursor cursor) {
        cursor.moveToFirst();

        SessionUser user = new SessionUser();
        user.userId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_USER_ID));
        user.userName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_NAME));
        user.email = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EMAIL));
        user.userType = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_TYPE));
        user.firstName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FIRST_NAME));
        user.lastName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LAST_NAME));
        user.dob = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DOB));
        user.profileImageUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_URL));
        user.updated = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_TS));
        user.rating = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_RATING));
        // An Address is always built, so a user saved without one comes back with a non-null
        // address whose fields hold the stored strings, which are '' after an insert that skipped
        // them.
        SessionUser.Address address = new SessionUser.Address();
        address.street1 = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_STREET));
        address.city = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CITY));
        address.state = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_STATE));
        address.postalCode = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ZIP));
        user.address = address;

        user.paypalId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PAYPAL_ID));
        user.phoneVerified = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PHONE_VALID)) == 1;
        user.accountStatus = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ACCOUNT_STATUS));

        return user;
    }
}
