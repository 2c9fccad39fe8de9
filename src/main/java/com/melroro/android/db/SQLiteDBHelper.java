/*
 * Creates and versions melroro_db, the local database behind the content provider. onCreate builds
 * eight tables, each with an _id INTEGER PRIMARY KEY aliasing the rowid plus at least one UNIQUE
 * column that the provider's REPLACE inserts and keyed updates depend on. onUpgrade patches one
 * older login_table layout, drops the other seven tables and calls onCreate again, whose CREATE
 * TABLE IF NOT EXISTS statements then rebuild only the tables that were dropped.
 */
package com.melroro.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens melroro_db and owns its schema. login_table survives schema upgrades; every other table
 * is dropped and rebuilt.
 */
public class SQLiteDBHelper extends SQLiteOpenHelper 
{
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
	 * is opened, which empties every table except login_table.
	 */
	private static final int DATABASE_VERSION = 58;
    private static final String DATABASE_NAME = "melroro_db";
    
    /**
     * The name and version arguments are ignored; the database is always melroro_db at
     * DATABASE_VERSION, and only the cursor factory is passed through.
     */
    public SQLiteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) 
    {
	    super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}
    
    public SQLiteDBHelper(Context context) 
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
	public void onCreate(SQLiteDatabase db) 
	{
    	// IF NOT EXISTS matters because onUpgrade calls this method with login_table still
    	// present. col_user_id and col_email are both UNIQUE, so a REPLACE insert that clashes on
    	// either column removes the clashing row.
    	db.execSQL("CREATE TABLE IF NOT EXISTS login_table "
				+ "(_id INTEGER PRIMARY KEY, "
				+ "col_user_id TEXT UNIQUE NOT NULL " + "DEFAULT " + "'0', "
				+ "col_user_name TEXT DEFAULT '', "
				+ "col_email TEXT UNIQUE DEFAULT '', "
				+ "col_user_type TEXT DEFAULT '', "
				+ "col_first_name TEXT NOT NULL DEFAULT '', "
				+ "col_last_name TEXT NOT NULL DEFAULT '', "
				+ "col_gender TEXT NOT NULL DEFAULT 'Female', "
				+ "col_dob INTEGER NOT NULL DEFAULT 0, "
				+ "col_image_url TEXT DEFAULT '', "
				+ "col_image_ts INTEGER NOT NULL DEFAULT 0, "
				+ "col_user_rating DOUBLE NOT NULL DEFAULT 5.0, "
				+ "col_street TEXT NOT NULL DEFAULT '', "
				+ "col_city TEXT NOT NULL DEFAULT '', "
				+ "col_state TEXT NOT NULL DEFAULT '', "
				+ "col_zip TEXT NOT NULL DEFAULT '', "			
				+ "col_paypal_id TEXT NOT NULL DEFAULT '', "
				+ "col_account_status TEXT NOT NULL DEFAULT '', "					
				+ "col_phone_valid INTEGER NOT NULL DEFAULT 0)");

		// rest_id is the UNIQUE column the provider names as the key for both REPLACE inserts and
		// fallback updates on this table.
		db.execSQL("CREATE TABLE IF NOT EXISTS rest_table "
				+ "(_id INTEGER PRIMARY KEY, "
				+ "rest_id INTEGER UNIQUE NOT NULL " + "DEFAULT " + "'0', "
				+ "rest_name TEXT DEFAULT '', "
				+ "rest_address TEXT NOT NULL DEFAULT '', "
				+ "rest_image_url TEXT DEFAULT '', "
				+ "rest_updated_ts INTEGER DEFAULT 0, "
				+ "rest_rating DOUBLE NOT NULL DEFAULT 0.0, "
				+ "rest_yelp_rating DOUBLE NOT NULL DEFAULT 0.0, "
				+ "rest_review_count INTEGER NOT NULL DEFAULT 0, "
				+ "rest_price INTEGER NOT NULL DEFAULT 0, "
				+ "rest_lat DOUBLE NOT NULL DEFAULT 0.0, "
				+ "rest_lon DOUBLE NOT NULL DEFAULT 0.0, "
				+ "rest_cuisine TEXT NOT NULL DEFAULT '', "
				+ "rest_liked INTEGER DEFAULT 0, "
				+ "rest_tw_count INTEGER NOT NULL DEFAULT 0, "
				+ "rest_places_id TEXT NOT NULL DEFAULT '', "
				+ "rest_phone_number TEXT NOT NULL DEFAULT '', "
				+ "rest_yelp_url TEXT DEFAULT '')");
				   				
		// col_user_id is the UNIQUE key the provider uses here; because it is TEXT, the keyed
		// update compares it with the string form of the value.
		db.execSQL("CREATE TABLE IF NOT EXISTS users_table "
				+ "(_id INTEGER PRIMARY KEY, "
				+ "col_user_id TEXT UNIQUE NOT NULL " + "DEFAULT " + "'0', "
				+ "col_user_name TEXT DEFAULT '', "
				+ "col_first_name TEXT NOT NULL DEFAULT '', "
				+ "col_last_name TEXT NOT NULL DEFAULT '', "
				+ "col_user_type TEXT NOT NULL DEFAULT '', "
				+ "col_image_url TEXT DEFAULT '', "
				+ "col_image_ts INTEGER NOT NULL DEFAULT 0, "
				+ "col_user_rating DOUBLE NOT NULL DEFAULT 5.0, "
				+ "col_restaurants TEXT NOT NULL DEFAULT '', "
				+ "col_availability TEXT NOT NULL DEFAULT '', "
				+ "col_following INTEGER NOT NULL DEFAULT 0, "
				+ "col_follower_count INTEGER NOT NULL DEFAULT 0, "
				+ "col_messages_count INTEGER NOT NULL DEFAULT 0, "
				+ "col_flairs TEXT NOT NULL DEFAULT '')");
				
		// col_tablerequest_id is the UNIQUE key; the three col_nau_ columns are the only ones here
		// whose default is NULL, while col_final_when and the two waiter id columns default to -1.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_tablerequests (_id INTEGER PRIMARY KEY, "
				+ "col_tablerequest_id INTEGER UNIQUE NOT NULL DEFAULT 0, "
				+ "col_user_id INTEGER NOT NULL DEFAULT 0, "
				+ "col_establishment_id INTEGER NOT NULL DEFAULT 0, "
				+ "col_created INTEGER NOT NULL DEFAULT 0, "
				+ "col_how_many INTEGER NOT NULL DEFAULT 1, "
				+ "col_when INTEGER NOT NULL DEFAULT 0, "
				+ "col_final_when INTEGER NOT NULL DEFAULT -1, "
				+ "col_waiter_id INTEGER NOT NULL DEFAULT -1, "
				+ "col_final_waiter_id INTEGER NOT NULL DEFAULT -1, "
				+ "col_active INTEGER NOT NULL DEFAULT 1, "
				+ "col_status TEXT NOT NULL DEFAULT 'open', "
				+ "col_notes TEXT NOT NULL DEFAULT '', "
				+ "col_occasions TEXT NOT NULL DEFAULT '', "
				+ "col_history TEXT NOT NULL DEFAULT '', "
				+ "col_reserv_ids TEXT NOT NULL DEFAULT '', "
				+ "col_timezone TEXT NOT NULL DEFAULT '', "
				+ "col_nau_first_name TEXT DEFAULT NULL, "
				+ "col_nau_last_name TEXT DEFAULT NULL, "
				+ "col_nau_phone_number TEXT DEFAULT NULL)");
		
		// col_notif_id and col_data_type are NOT NULL with no default, so a row lacking either
		// fails with a constraint error that REPLACE cannot resolve, and the provider then tries
		// an update keyed on col_notif_id.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_notifications (_id INTEGER PRIMARY KEY, "
				+ "col_notif_id INTEGER UNIQUE NOT NULL, "
				+ "col_user_id INTEGER NOT NULL DEFAULT 0, "
				+ "col_notif_type TEXT NOT NULL DEFAULT '', "
				+ "col_created INTEGER NOT NULL DEFAULT 0, "
				+ "col_status TEXT NOT NULL DEFAULT 'open', "
				+ "col_read INTEGER NOT NULL DEFAULT 0, "
				+ "col_data_sender_id INTEGER NOT NULL DEFAULT 0, "
				+ "col_data_message TEXT NOT NULL DEFAULT '', "
				+ "col_data_type TEXT NOT NULL, "	
				+ "col_data_reserv_id INTEGER, "
				+ "col_data_tablerequest_id INTEGER, "
				+ "col_data_new_tablerequest_id INTEGER, "
				+ "col_data_actions TEXT NOT NULL DEFAULT '')");
		
		// col_user_id is UNIQUE, so the table holds at most one review per user id; a second
		// review from the same user replaces the first through the provider's REPLACE insert,
		// whatever its col_restaurant_id.
		db.execSQL("CREATE TABLE IF NOT EXISTS review_table (_id INTEGER PRIMARY KEY, "
				+ "col_restaurant_id INTEGER NOT NULL DEFAULT 0, "
				+ "col_user_id TEXT UNIQUE NOT NULL DEFAULT '', "
				+ "col_name TEXT NOT NULL DEFAULT '', "
				+ "col_text TEXT NOT NULL DEFAULT '', "
				+ "col_rating INTEGER NOT NULL DEFAULT 1, "
				+ "col_created INTEGER NOT NULL DEFAULT 0)");

		// col_id is UNIQUE and NOT NULL with no default, so every inserted contact must carry it;
		// the provider uses it as the key for fallback updates.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_contacts (_id INTEGER PRIMARY KEY, "
				+ "col_id INTEGER UNIQUE NOT NULL, "
				+ "col_name TEXT NOT NULL DEFAULT '', "
				+ "col_formatted_number TEXT NOT NULL DEFAULT '', "
				+ "col_raw_number TEXT NOT NULL DEFAULT '', "
				+ "col_phone_type TEXT NOT NULL DEFAULT 'Mobile', "
				+ "col_photo_uri TEXT NOT NULL DEFAULT '', "
				+ "col_email TEXT NOT NULL DEFAULT '', "
				+ "col_invited INTEGER NOT NULL DEFAULT 0, "
				+ "col_native INTEGER NOT NULL DEFAULT 0)");
		
		// Same layout as rest_table without the rest_yelp_rating and rest_review_count columns,
		// keyed on rest_id.
		db.execSQL("CREATE TABLE IF NOT EXISTS waiter_rest_table "
				+ "(_id INTEGER PRIMARY KEY, "
				+ "rest_id INTEGER UNIQUE NOT NULL " + "DEFAULT " + "'0', "
				+ "rest_name TEXT DEFAULT '', "
				+ "rest_address TEXT NOT NULL DEFAULT '', "
				+ "rest_image_url TEXT DEFAULT '', "
				+ "rest_updated_ts INTEGER DEFAULT 0, "
				+ "rest_rating DOUBLE NOT NULL DEFAULT 0.0, "
				+ "rest_price INTEGER NOT NULL DEFAULT 0, "
				+ "rest_lat DOUBLE NOT NULL DEFAULT 0.0, "
				+ "rest_lon DOUBLE NOT NULL DEFAULT 0.0, "
				+ "rest_cuisine TEXT NOT NULL DEFAULT '', "
				+ "rest_liked INTEGER DEFAULT 0, "
				+ "rest_tw_count INTEGER NOT NULL DEFAULT 0, "
				+ "rest_places_id TEXT NOT NULL DEFAULT '', "
				+ "rest_phone_number TEXT NOT NULL DEFAULT '', "
				+ "rest_yelp_url TEXT DEFAULT '')");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Example: opening a version 47 database adds col_account_status to login_table, then
		// drops and recreates the seven other tables empty; from version 50 only the drop and
		// recreate happen, and login_table rows survive in both cases.
		int delta = newVersion - oldVersion;
		
		if (oldVersion < 48)
	    {
			// Databases at 48 or above skip this step, and new databases get the column from
			// onCreate, since adding a column that already exists would make ALTER TABLE fail.
			db.execSQL("ALTER TABLE login_table ADD COLUMN col_account_status TEXT NOT NULL DEFAULT ''");
		}
		
		// IF EXISTS keeps the upgrade from failing when a table was never created by the older
		// schema; all cached rows in these tables are lost.
		db.execSQL("DROP TABLE IF EXISTS rest_table");
		db.execSQL("DROP TABLE IF EXISTS users_table");
		db.execSQL("DROP TABLE IF EXISTS table_tablerequests");
		db.execSQL("DROP TABLE IF EXISTS table_notifications");
		db.execSQL("DROP TABLE IF EXISTS review_table");
		db.execSQL("DROP TABLE IF EXISTS table_contacts");
		db.execSQL("DROP TABLE IF EXISTS waiter_rest_table");
		onCreate(db);
	}
}
