/*
 * Exposes one SQLite database through a content provider: a static UriMatcher turns each path
 * under AUTHORITY into a matcher code, and query, insert, bulkInsert, update and delete map that
 * code to a table name and run against the helper built in onCreate. Inserts use SQLite REPLACE
 * conflict handling on each table's UNIQUE column, and fall back to an update keyed on that column
 * when a constraint error still escapes. Writes that change rows notify observers of the request
 * URI, and query cursors are registered on that same URI so they receive those notifications.
 * onCreate must run before any other method, because every operation reads the shared helper field
 * it sets.
 */
package com.melroro.android.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MelroRoProvider extends ContentProvider 
{
    public static final String AUTHORITY = "com.melroro.android.content_provider";
    /**
     * The path constants are registered with the matcher in the static block and turned into table
     * names by the switch in each data method, for example PATH_REVIEWS to review_table.
     */
    public static final String PATH_LOGIN = "login";
    public static final String PATH_MESSAGES = "messages";
    public static final String PATH_RESTAURANTS = "restaurants";
    public static final String PATH_WAITER_RESTAURANTS = "waiter_restaurants";
    public static final String PATH_USERS = "users";
    public static final String PATH_TABLE_REQUESTS = "table_requests";
    public static final String PATH_NOTIFICATIONS = "notifications";
    public static final String PATH_REVIEWS = "reviews";
    public static final String PATH_CONTACTS = "contacts";

    /**
     * Set once in onCreate and shared by every operation; the database it opens is only created or
     * upgraded on the first getReadableDatabase or getWritableDatabase call.
     */
    SQLiteOpenHelper sqLiteOpenHelper;
    /**
     * Creates a UriMatcher object.
     */
    private static final UriMatcher URI_MATCHER;
    
    /**
     * The incoming URI matches the login URI pattern
     */
    private static final int URI_MATCHER_CODE_LOGIN = 1;

    /**
     * The incoming URI matches the messages URI pattern
     */
    private static final int URI_MATCHER_CODE_MESSAGES = 2;

    /**
     * The incoming URI matches the restaurants URI pattern
     */
    private static final int URI_MATCHER_CODE_RESTAURANTS = 3;
    
    /**
     * The incoming URI matches the users URI pattern
     */
    private static final int URI_MATCHER_CODE_USERS = 4;
    
    /**
     * The incoming URI matches the tablerequests URI pattern
     */
    private static final int URI_MATCHER_CODE_TABLE_REQUESTS = 5;
    
    /**
     * The incoming URI matches the notifications URI pattern
     */
    private static final int URI_MATCHER_CODE_NOTIFICATIONS = 6;
    
    /**
     * The incoming URI matches the reviews URI pattern
     */
    private static final int URI_MATCHER_CODE_REVIEWS = 7;

    /**
     * The incoming URI matches the contacts URI pattern
     */
    private static final int URI_MATCHER_CODE_CONTACTS = 8;

    /**
     * The incoming URI matches the waiter restaurants URI pattern
     */
    private static final int URI_MATCHER_CODE_WAITER_RESTAURANTS = 9;
    
    static {
        // The constructor argument is the code for the root node; paths are added under the
        // authority node, and match returns UriMatcher.NO_MATCH for any URI not registered, which
        // selects no case in the switches below.
        URI_MATCHER = new UriMatcher(1);        

        /**
         * Add a pattern that routes URIs whose path is login to a
         * URI MATCHER_CODE_LOGIN
         */
        URI_MATCHER.addURI(
            AUTHORITY,
            PATH_LOGIN,
            URI_MATCHER_CODE_LOGIN);

        /**
         * Add a pattern that routes URIs whose path is messages to a
         * URI MATCHER_CODE_MESSAGES
         */
        URI_MATCHER.addURI(
            AUTHORITY,
            PATH_MESSAGES,
            URI_MATCHER_CODE_MESSAGES);
        
        /**
         * Add a pattern that routes URIs whose path is restaurants to a
         * URI MATCHER_CODE_RESTAURANTS
         */
        URI_MATCHER.addURI(
                AUTHORITY,
                PATH_RESTAURANTS,
                URI_MATCHER_CODE_RESTAURANTS);
        
        /**
         * Add a pattern that routes URIs whose path is users to a
         * URI MATCHER_CODE_USERS
         */
        URI_MATCHER.addURI(
                AUTHORITY,
                PATH_USERS,
                URI_MATCHER_CODE_USERS);
        
        /**
         * Add a pattern that routes URIs whose path is tablerequests to a
         * URI MATCHER_CODE_TABLE_REQUESTS
         */
        URI_MATCHER.addURI(
    		AUTHORITY,
    		PATH_TABLE_REQUESTS,
    		URI_MATCHER_CODE_TABLE_REQUESTS);

        /**
         * Add a pattern that routes URIs whose path is notifications to a
         * URI MATCHER_CODE_NOTIFICATIONS
         */
        URI_MATCHER.addURI(
    		AUTHORITY,
    		PATH_NOTIFICATIONS,
    		URI_MATCHER_CODE_NOTIFICATIONS);
        
        /**
         * Add a pattern that routes URIs whose path is reviews to a
         * URI MATCHER_CODE_REVIEWS
         */
        URI_MATCHER.addURI(
    		AUTHORITY,
    		PATH_REVIEWS,
    		URI_MATCHER_CODE_REVIEWS);

        /**
         * Add a pattern that routes URIs whose path is contacts to a
         * URI MATCHER_CODE_CONTACTS
         */
        URI_MATCHER.addURI(
    		AUTHORITY,
    		PATH_CONTACTS,
    		URI_MATCHER_CODE_CONTACTS);

        /**
         * Add a pattern that routes URIs whose path is waiter_restaurants to a
         * URI MATCHER_CODE_WAITER_RESTAURANTS
         */
        URI_MATCHER.addURI(
    		AUTHORITY,
    		PATH_WAITER_RESTAURANTS,
    		URI_MATCHER_CODE_WAITER_RESTAURANTS);
    }
    
    @Override
    public boolean onCreate() {
        // Only builds the helper; no database file is opened here, so schema creation or upgrade
        // is deferred to the first data access.
        sqLiteOpenHelper = new SQLiteDBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        // The code-to-table mapping is repeated in insert, bulkInsert, delete and update, so
        // adding or renaming a path means editing all five switches the same way.
        String table = null;
        switch (URI_MATCHER.match(uri)) {
            case URI_MATCHER_CODE_LOGIN:
                table = "login_table";
                break;
            case URI_MATCHER_CODE_MESSAGES:
                break;
            case URI_MATCHER_CODE_RESTAURANTS:
                table = "rest_table";
                break;
            case URI_MATCHER_CODE_USERS:
                table = "users_table";
            	break;
            case URI_MATCHER_CODE_TABLE_REQUESTS:
                table = "table_tablerequests";
            	break;
            case URI_MATCHER_CODE_NOTIFICATIONS:
                table = "table_notifications";
            	break;
            case URI_MATCHER_CODE_REVIEWS:
                table = "review_table";
            	break;
            case URI_MATCHER_CODE_CONTACTS:
                table = "table_contacts";
            	break;
            case URI_MATCHER_CODE_WAITER_RESTAURANTS:
                table = "waiter_rest_table";
            	break;
        }
        
        // Selection, arguments and sort order go straight to SQLite; groupBy and having are always
        // null.
        Cursor c = sqLiteOpenHelper.getReadableDatabase().query(
                table,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
        // Registering the request URI lets an observer holding this cursor be told when insert,
        // update, delete or bulkInsert calls notifyChange on that same URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = null;
        // primaryKeyName is the table's UNIQUE column, used only when the REPLACE insert still
        // throws and a keyed update is tried; for login it stays null.
        String primaryKeyName = null;
        switch (URI_MATCHER.match(uri)) {
            case URI_MATCHER_CODE_LOGIN:
                table = "login_table";
                break;
            case URI_MATCHER_CODE_MESSAGES:
                break;
            case URI_MATCHER_CODE_RESTAURANTS:
                table = "rest_table";
                primaryKeyName = "rest_id";
                break;
            case URI_MATCHER_CODE_USERS:
                table = "users_table";
                primaryKeyName = "col_user_id";
                break;
            case URI_MATCHER_CODE_TABLE_REQUESTS:
            	table = "table_tablerequests";
            	primaryKeyName = "col_tablerequest_id";                
            	break;
            case URI_MATCHER_CODE_NOTIFICATIONS:
            	table = "table_notifications";
            	primaryKeyName = "col_notif_id";               
            	break;
            case URI_MATCHER_CODE_REVIEWS:
            	table = "review_table";
            	primaryKeyName = "col_user_id";               
            	break;
            case URI_MATCHER_CODE_CONTACTS:
            	table = "table_contacts";
            	primaryKeyName = "col_id";               
            	break;
            case URI_MATCHER_CODE_WAITER_RESTAURANTS:
            	table = "waiter_rest_table";
            	primaryKeyName = "rest_id";               
            	break;
        }

        // Example: inserting into the users path with a col_user_id that already exists deletes
        // that row and inserts the new one under REPLACE, giving it a new _id; columns missing
        // from values take their defaults instead of keeping the old values.
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        
        long id = insertOrUpdateById(db, uri, table, values, primaryKeyName);
        
        // Notifies only when the insert itself produced a row id; when the fallback update ran, id
        // stays -1 and the notification is sent from update().
        if(id!=-1)  getContext().getContentResolver().notifyChange(uri, null);
        
        // The result is the request URI with the new rowid appended, which is the _id column in
        // every table here, or with -1 when the fallback update ran.
        return ContentUris.withAppendedId(uri, id);
    }
    
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        
        String table = null;
        URI_MATCHER.match(uri);
        String primaryKeyName = null;

        switch (URI_MATCHER.match(uri)) {
            case URI_MATCHER_CODE_LOGIN:
                table = "login_table";
                break;
            case URI_MATCHER_CODE_MESSAGES:
                break;
            case URI_MATCHER_CODE_RESTAURANTS:
                table = "rest_table";
                primaryKeyName = "rest_id";
                break;
            case URI_MATCHER_CODE_USERS:
            	table = "users_table";
            	primaryKeyName = "col_user_id";               
            	break;
            case URI_MATCHER_CODE_TABLE_REQUESTS:
                table = "table_tablerequests";
                primaryKeyName = "col_tablerequest_id";                
            	break;
            case URI_MATCHER_CODE_NOTIFICATIONS:
                table = "table_notifications";
                primaryKeyName = "col_notif_id";                
            	break;
            case URI_MATCHER_CODE_REVIEWS:
                table = "review_table";
                primaryKeyName = "col_user_id";                
            	break;
            case URI_MATCHER_CODE_CONTACTS:
                table = "table_contacts";
                primaryKeyName = "col_id";                
            	break;
            case URI_MATCHER_CODE_WAITER_RESTAURANTS:
            	table = "waiter_rest_table";
            	primaryKeyName = "rest_id";               
            	break;
        }

        // Holds either a rowid from the insert or, on the fallback path, a row count from the
        // update.
        long pkIndex;
        int count = 0;
        
        // One transaction covers the whole batch, so all rows commit together; if an exception
        // escapes the loop, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls back every row of the batch.
        db.beginTransaction();
        try {
	        for (ContentValues cv : values) {
	            try {
	            	pkIndex = db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	            } catch (SQLiteConstraintException ex) {
	        		// Reached only for constraint errors that REPLACE does not resolve, such as a
	        		// NOT NULL column with no default left null. db.update returns a row count,
	        		// not a row id, so an update touching 0 rows is mapped to -1 and not counted.
	        		pkIndex = db.update(table, cv, primaryKeyName + "=?", 
        			new String[] {cv.getAsString(primaryKeyName)});        		
	        		if (pkIndex == 0) pkIndex = -1;
	        	}
	            
	            // Counts rows that were inserted or updated; with three values where one insert
	            // fails and its update matches no row, the method returns 2. Observers below are
	            // notified even when the count is 0.
	            if(pkIndex != -1) count++;
	        }
	        db.setTransactionSuccessful();
        } finally {
        	db.endTransaction();
        }

        // Notify listeners of the change
        getContext().getContentResolver().notifyChange(uri, null);
        
        // Return with results, if any        
        return count;
    }
    
    /**
     * Inserts with REPLACE and, only if a constraint error still escapes, updates the row whose
     * primaryKeyName column equals the same key in values. The update goes through this provider's
     * update(), which matches the URI again and sends its own notification. Returns the inserted
     * rowid, or -1 when the update path ran; if that update touches no row, the original
     * constraint exception is rethrown to the caller of insert.
     */
    private long insertOrUpdateById(SQLiteDatabase db,  Uri uri, String table,
            ContentValues values, String primaryKeyName) throws SQLException {
        long id = -1;
        try {
            // First try an insert
            id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteConstraintException ex) {
            // Perform an update on the row with the same id
        	int nrRows = update(uri,
    				values,
    		        primaryKeyName + "=?",
    		        new String[]{values.getAsString(primaryKeyName)});
        	if (nrRows == 0)
        		throw ex;
        }
        return id;
    }

    @Override
    public int delete(Uri uri, 
            String whereClause, 
            String[] whereClauseArgs) {
        // whereClause and its arguments go straight to SQLiteDatabase.delete, so a null
        // whereClause removes every row of the chosen table.
        String table = null;
        switch (URI_MATCHER.match(uri)) {
            case URI_MATCHER_CODE_LOGIN:
                table = "login_table";
                break;
            case URI_MATCHER_CODE_MESSAGES:
                break;
            case URI_MATCHER_CODE_RESTAURANTS:
                table = "rest_table";
                break;
            case URI_MATCHER_CODE_USERS:
                table = "users_table";
            	break;
            case URI_MATCHER_CODE_TABLE_REQUESTS:
                table = "table_tablerequests";
            	break;
            case URI_MATCHER_CODE_NOTIFICATIONS:
                table = "table_notifications";
            	break;
            case URI_MATCHER_CODE_REVIEWS:
                table = "review_table";
            	break;
            case URI_MATCHER_CODE_CONTACTS:
                table = "table_contacts";
            	break;
            case URI_MATCHER_CODE_WAITER_RESTAURANTS:
            	table = "waiter_rest_table";
            	break;
        }

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int numberOfRowsDeleted = db.delete(
                table,
                whereClause,
                whereClauseArgs);
        
        // Observers are notified only when at least one row was removed, so a delete that matches
        // nothing triggers no requery.
        if(numberOfRowsDeleted>0)  getContext().getContentResolver().notifyChange(uri, null);
        
        return numberOfRowsDeleted;
    }

    /**
     * Called by clients and by insertOrUpdateById; a null whereClause applies values to every row
     * of the chosen table.
     */
    @Override
    public int update(Uri uri,
            ContentValues values,
            String whereClause,
            String[] whereClauseArgs) {
        String table = null;
        switch (URI_MATCHER.match(uri)) {
            case URI_MATCHER_CODE_LOGIN:
                table = "login_table";
                break;
            case URI_MATCHER_CODE_MESSAGES:
                break;
            case URI_MATCHER_CODE_RESTAURANTS:
                table = "rest_table";
                break;
            case URI_MATCHER_CODE_USERS:
                table = "users_table";
                break;
            case URI_MATCHER_CODE_TABLE_REQUESTS:
                table = "table_tablerequests";
            	break;
            case URI_MATCHER_CODE_NOTIFICATIONS:
                table = "table_notifications";
            	break;
            case URI_MATCHER_CODE_REVIEWS:
                table = "review_table";
            	break;
            case URI_MATCHER_CODE_CONTACTS:
                table = "table_contacts";
            	break;
            case URI_MATCHER_CODE_WAITER_RESTAURANTS:
            	table = "waiter_rest_table";
            	break;
        }

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        int numberOfRowsAffected = db.update(
                table,
                values,
                whereClause,
                whereClauseArgs);

        // Same rule as delete: observers hear about the change only when at least one row was
        // affected.
        if(numberOfRowsAffected>0)  getContext().getContentResolver().notifyChange(uri, null);
        
        return numberOfRowsAffected;
    }
}
