/*
 * Maps contact objects to and from rows of a local SQLite contacts table. CREATE_STATEMENT defines
 * that table, and CONTENT_URI gives its content-provider path string. The ContentValues mapper
 * produces a row for insert or update. The Cursor mapper rebuilds a Contact from whichever row the
 * cursor currently points at, so callers must position the cursor first.
 */
package com.melroro.android.db.contracts;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.melroro.library.models.Contact;

public class ContactsDbContract implements BaseColumns {

    public static final String TABLE_NAME = "table_contacts";
    public static final String CONTENT_URI = "content://com.melroro.android.content_provider/contacts";
    public static final String COL_ID = "col_id";
    public static final String COL_NAME = "col_name";
    public static final String COL_FORMATTED_NUMBER = "col_formatted_number";
    public static final String COL_RAW_NUMBER = "col_raw_number";
    public static final String COL_PHONE_TYPE = "col_phone_type";
    public static final String COL_PHOTO_URI = "col_photo_uri";
    public static final String COL_EMAIL = "col_email";
    public static final String COL_INVITED = "col_invited";
    public static final String COL_NATIVE = "col_native";

    /**
     * _id is the local row key from BaseColumns, while COL_ID holds the contact's own ID and is
     * UNIQUE, so inserting a second row with the same ID is rejected unless the caller picks a
     * conflict strategy.
     */
    public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (_id INTEGER PRIMARY KEY, "
            + COL_ID + " INTEGER UNIQUE NOT NULL, "
            + COL_NAME + " TEXT NOT NULL DEFAULT '', "
            + COL_FORMATTED_NUMBER + " TEXT NOT NULL DEFAULT '', "
            + COL_RAW_NUMBER + " TEXT NOT NULL DEFAULT '', "
            + COL_PHONE_TYPE + " TEXT NOT NULL DEFAULT 'Mobile', "
            + COL_PHOTO_URI + " TEXT NOT NULL DEFAULT '', "
            + COL_EMAIL + " TEXT NOT NULL DEFAULT '', "
            + COL_INVITED + " INTEGER NOT NULL DEFAULT 0, "
            + COL_NATIVE + " INTEGER NOT NULL DEFAULT 0)";

    /**
     * Every column is put explicitly, so a null string field is stored as NULL instead of taking
     * the '' default, and the NOT NULL constraint then fails the write; only the phone type is
     * guarded, falling back to the same 'Mobile' the schema uses.
     */
    public static ContentValues mapper(Contact contact) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ID, contact.id);
        contentValues.put(COL_NAME, contact.fullName);
        contentValues.put(COL_FORMATTED_NUMBER, contact.plainNumber);
        contentValues.put(COL_RAW_NUMBER, contact.phoneNumber);
        contentValues.put(COL_PHONE_TYPE, contact.phoneType != null ? contact.phoneType : "Mobile");
        contentValues.put(COL_PHOTO_URI, contact.photoUri);
        contentValues.put(COL_EMAIL, contact.email);
        // Booleans are stored as 1 or 0, and the Cursor mapper treats only 1 as true.
        contentValues.put(COL_INVITED, contact.invited ? 1 : 0);
        contentValues.put(COL_NATIVE, contact.inviteNative ? 1 : 0);

        return contentValues;
    }

    public static Contact mapper(Cursor cursor) {
        Contact contact = new Contact();
        contact.id = cursor.getString(cursor.getColumnIndex(COL_ID));
        contact.fullName = cursor.getString(cursor.getColumnIndex(COL_NAME));
        contact.plainNumber = cursor.getString(cursor.getColumnIndex(COL_FORMATTED_NUMBER));
        contact.phoneNumber = cursor.getString(cursor.getColumnIndex(COL_RAW_NUMBER));
        contact.phoneType = cursor.getString(cursor.getColumnIndex(COL_PHONE_TYPE));
        contact.photoUri = cursor.getString(cursor.getColumnIndex(COL_PHOTO_URI));
        contact.email = cursor.getString(cursor.getColumnIndex(COL_EMAIL));
        contact.invited = cursor.getInt(cursor.getColumnIndex(COL_INVITED)) == 1;
        contact.inviteNative = cursor.getInt(cursor.getColumnIndex(COL_NATIVE)) == 1;

        return contact;
    }
}
