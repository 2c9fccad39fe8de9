/*
 * Defines the local reviews table and converts Review objects to and from its rows field for
 * field, with the Cursor mapper reading whichever row the cursor is on.
 */
package com.melroro.android.db.contracts;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.melroro.library.models.Review;

public class ReviewDbContract implements BaseColumns {

    public static final String TABLE_NAME = "review_table";
    public static final String CONTENT_URI = "content://com.melroro.android.content_provider/reviews";
    public static final String COL_RESTAURANT_ID = "col_restaurant_id";
    public static final String COL_NAME = "col_name";
    public static final String COL_TEXT = "col_text";
    public static final String COL_RATING = "col_rating";
    public static final String COL_USER_ID = "col_user_id";
    public static final String COL_CREATED = "col_created";

    /**
     * COL_USER_ID is UNIQUE across the whole table, not per restaurant, so one user ID can appear
     * in only one row. A second review with the same user ID conflicts with the first unless the
     * caller chooses a conflict strategy.
     */
    public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (_id INTEGER PRIMARY KEY, " + COL_RESTAURANT_ID + " INTEGER NOT NULL DEFAULT 0, " +
            COL_USER_ID + " TEXT UNIQUE NOT NULL DEFAULT '', " +
            COL_NAME + " TEXT NOT NULL DEFAULT '', " +
            COL_TEXT + " TEXT NOT NULL DEFAULT '', " +
            COL_RATING + " INTEGER NOT NULL DEFAULT 1, " +
            COL_CREATED + " INTEGER NOT NULL DEFAULT 0)";

    /**
     * Every field is put without a null check, so a null author name, text or user ID goes in as
     * NULL and breaks the NOT NULL constraints instead of taking the '' defaults.
     */
    public static ContentValues mapper(Review review) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_RESTAURANT_ID, review.restaurantId);
        contentValues.put(COL_USER_ID, review.userId);
        contentValues.put(COL_NAME, review.authorName);
        contentValues.put(COL_TEXT, review.text);
        contentValues.put(COL_RATING, review.rating);
        contentValues.put(COL_CREATED, review.created);

        return contentValues;
    }

    public static Review mapper(Cursor cursor) {
        Review review = new Review();
        review.restaurantId = cursor.getLong(cursor.getColumnIndexOrThrow(COL_RESTAURANT_ID));
        review.userId = cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_ID));
        review.authorName = cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME));
        review.text = cursor.getString(cursor.getColumnIndexOrThrow(COL_TEXT));
        review.rating = cursor.getDouble(cursor.getColumnIndexOrThrow(COL_RATING));
        review.created = cursor.getLong(cursor.getColumnIndexOrThrow(COL_CREATED));
        return review;
    }
}
