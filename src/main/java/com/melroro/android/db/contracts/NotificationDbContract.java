/*
 * Defines the local notifications table and converts Notification objects, together with their
 * nested Metadata, to and from its rows. The flat columns prefixed COL_DATA hold the metadata
 * fields. The metadata's action array is packed into one comma-separated text column on write and
 * split back on read. The Cursor mapper reads the row the cursor is on and does not move it.
 */
package com.melroro.android.db.contracts;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.melroro.library.models.Notification;

public class NotificationDbContract implements BaseColumns {

    public static final String TABLE_NAME = "table_notifications";
    public static final String CONTENT_URI = "content://com.melroro.android.content_provider/notifications";
    public static final String COL_NOTIFICATION_ID = "col_notif_id";
    public static final String COL_USER_ID = "col_user_id";
    public static final String COL_NOTIFICATION_TYPE = "col_notif_type";
    public static final String COL_CREATED = "col_created";
    public static final String COL_STATUS = "col_status";
    public static final String COL_READ = "col_read";
    public static final String COL_DATA_SENDER_ID = "col_data_sender_id";
    public static final String COL_DATA_MESSAGE = "col_data_message";
    public static final String COL_DATA_REQUEST_ID = "col_data_tablerequest_id";
    public static final String COL_DATA_NEW_REQUEST_ID = "col_data_new_tablerequest_id";
    public static final String COL_DATA_RESERVATION_ID = "col_data_reserv_id";
    public static final String COL_DATA_TYPE = "col_data_type";
    public static final String COL_DATA_ACTIONS = "col_data_actions";

    /**
     * The notification ID is UNIQUE, so a repeated ID clashes with the stored row. The metadata
     * type is NOT NULL with no default, so every insert must supply it. The three linked-ID
     * columns are the only ones allowed to hold NULL.
     */
    public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " (_id INTEGER PRIMARY KEY, " +
            COL_NOTIFICATION_ID + " INTEGER UNIQUE NOT NULL, " +
            COL_USER_ID + " INTEGER NOT NULL DEFAULT 0, " +
            COL_NOTIFICATION_TYPE + " TEXT NOT NULL DEFAULT '', " +
            COL_CREATED + " INTEGER NOT NULL DEFAULT 0, " +
            COL_STATUS + " TEXT NOT NULL DEFAULT 'open', " +
            COL_READ + " INTEGER NOT NULL DEFAULT 0, " +
            COL_DATA_SENDER_ID + " INTEGER NOT NULL DEFAULT 0, " +
            COL_DATA_MESSAGE + " TEXT NOT NULL DEFAULT '', " +
            COL_DATA_TYPE + " TEXT NOT NULL, " +
            COL_DATA_RESERVATION_ID + " INTEGER, " +
            COL_DATA_REQUEST_ID + " INTEGER, " +
            COL_DATA_NEW_REQUEST_ID + " INTEGER, " +
            COL_DATA_ACTIONS + " TEXT NOT NULL DEFAULT '')";

    public static Notification mapper(Cursor cursor) {
        Notification notification = new Notification();
        notification.notificationId = cursor.getLong(cursor.getColumnIndexOrThrow(COL_NOTIFICATION_ID));
        notification.userId = cursor.getLong(cursor.getColumnIndexOrThrow(COL_USER_ID));
        notification.notificationType = cursor.getString(cursor.getColumnIndexOrThrow(COL_NOTIFICATION_TYPE));
        notification.created = cursor.getLong(cursor.getColumnIndexOrThrow(COL_CREATED));
        notification.status = cursor.getString(cursor.getColumnIndexOrThrow(COL_STATUS));
        notification.read = cursor.getInt(cursor.getColumnIndexOrThrow(COL_READ)) == 1;

        // Metadata is always created on read, so callers get a non-null metadata object even for
        // rows written with defaults.
        Notification.Metadata metadata = new Notification.Metadata();
        metadata.senderId = cursor.getLong(cursor.getColumnIndexOrThrow(COL_DATA_SENDER_ID));
        metadata.message = cursor.getString(cursor.getColumnIndexOrThrow(COL_DATA_MESSAGE));
        metadata.type = cursor.getString(cursor.getColumnIndexOrThrow(COL_DATA_TYPE));
        metadata.reservationId = cursor.getLong(cursor.getColumnIndexOrThrow(COL_DATA_RESERVATION_ID));
        metadata.tableRequestId = cursor.getLong(cursor.getColumnIndexOrThrow(COL_DATA_REQUEST_ID));
        metadata.newTableRequestId = cursor.getLong(cursor.getColumnIndexOrThrow(COL_DATA_NEW_REQUEST_ID));
        // Actions are stored as a comma-separated list
        String actions = cursor.getString(cursor.getColumnIndexOrThrow(COL_DATA_ACTIONS));
        // A stored 'accept,decline' yields {accept, decline}. An empty stored string yields a
        // one-element array holding '', and a NULL leaves the action field at the Metadata
        // default.
        if (actions != null)
            metadata.action = actions.split(",");
        notification.metadata = metadata;

        return notification;
    }

    /**
     * Expects notification.metadata and its action array to be set, since both are dereferenced
     * without a check.
     */
    public static ContentValues mapper(Notification notification) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_NOTIFICATION_ID, notification.notificationId);
        contentValues.put(COL_USER_ID, notification.userId);
        contentValues.put(COL_NOTIFICATION_TYPE, notification.notificationType);
        contentValues.put(COL_CREATED, notification.created);
        contentValues.put(COL_STATUS, notification.status);
        // Put as a Boolean rather than an int; the Cursor mapper reads the column back with getInt
        // and treats only 1 as read.
        contentValues.put(COL_READ, notification.read);
        contentValues.put(COL_DATA_SENDER_ID, notification.metadata.senderId);
        contentValues.put(COL_DATA_MESSAGE, notification.metadata.message);
        contentValues.put(COL_DATA_TYPE, notification.metadata.type);
        contentValues.put(COL_DATA_RESERVATION_ID, notification.metadata.reservationId);
        contentValues.put(COL_DATA_REQUEST_ID, notification.metadata.tableRequestId);
        contentValues.put(COL_DATA_NEW_REQUEST_ID, notification.metadata.newTableRequestId);

        String[] array = notification.metadata.action;
        StringBuilder builder = new StringBuilder();
        // Appends a comma before each element once the builder already holds text, so {accept,
        // decline} becomes 'accept,decline'. An empty array becomes '', which matches the column
        // default.
        for (String act : array) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(act);
        }
        contentValues.put(COL_DATA_ACTIONS, builder.toString());

        return contentValues;
    }
}
