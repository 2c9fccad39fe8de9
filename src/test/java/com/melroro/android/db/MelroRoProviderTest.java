/*
 * Exercises the app's content provider directly through a ContentResolver: the login row, the
 * restaurant and user caches, insert-replace on unique keys, the fallback to update when an insert
 * hits a constraint, change notifications, URIs with no table, and database upgrades. setUp
 * registers the provider before each test. count() and the restaurant() and notification()
 * builders are shared by the tests.
 */
package com.melroro.android.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melroro.android.db.contracts.LoginDbContract;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Waiter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MelroRoProviderTest {

    private static final Uri LOGIN = Uri.parse(LoginDbContract.CONTENT_URI);
    private static final Uri RESTAURANTS = Uri.parse(RestaurantDbContract.CONTENT_URI);
    private static final Uri USERS = Uri.parse(UserDbContract.CONTENT_URI);
    private static final Uri NOTIFICATIONS = Uri.parse("content://com.melroro.android.content_provider/notifications");

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Registers MelroRoProvider under its authority, so the resolver's calls reach it.
        Robolectric.setupContentProvider(MelroRoProvider.class, MelroRoProvider.AUTHORITY);
    }

    @Test
    public void sessionIsStoredUpdatedAndClearedOnSignOut() {
        SessionUser user = new SessionUser();
        user.userId = 17;
        user.email = "ann@example.com";
        user.firstName = "Ann";
        resolver.insert(LOGIN, LoginDbContract.mapper(user));

        ContentValues paypal = new ContentValues();
        paypal.put(LoginDbContract.COLUMN_PAYPAL_ID, "pp-1");
        // An update with no selection reaches the single login row and reports 1.
        assertEquals(1, resolver.update(LOGIN, paypal, null, null));

        try (Cursor c = resolver.query(LOGIN, null, null, null, null)) {
            SessionUser stored = LoginDbContract.mapper(c);
            assertEquals(17, stored.userId);
            assertEquals("ann@example.com", stored.email);
            assertEquals("Ann", stored.firstName);
            assertEquals("pp-1", stored.paypalId);
        }
        // Signing out deletes the login row, which leaves the table empty.
        assertEquals(1, resolver.delete(LOGIN, null, null));
        assertEquals(0, count(LOGIN));
    }

    @Test
    public void restaurantCacheIsRefreshedInPlaceAndReadByRestId() {
        Restaurant a = restaurant(1, "Alma");
        a.cuisineList = Arrays.asList("thai", "sushi");
        // bulkInsert reports one for each row written.
        assertEquals(2, resolver.bulkInsert(RESTAURANTS, new ContentValues[]{
                RestaurantDbContract.mapper(a), RestaurantDbContract.mapper(restaurant(2, "Bo"))}));
        // Inserting id 1 again replaces its row rather than adding one, so the count stays at 2.
        resolver.bulkInsert(RESTAURANTS, new ContentValues[]{RestaurantDbContract.mapper(restaurant(1, "Alma 2"))});

        assertEquals(2, count(RESTAURANTS));
        try (Cursor c = resolver.query(RESTAURANTS, null, "rest_id = ?", new String[]{"1"}, null)) {
            c.moveToFirst();
            Restaurant stored = RestaurantDbContract.mapper(c);
            assertEquals("Alma 2", stored.name);
            // The replacement had no cuisines and no rating; it reads back with an empty cuisine
            // list and a rating of 5.0.
            assertEquals(Arrays.asList(), stored.cuisineList);
            assertEquals(5.0, stored.yelpInfo.rating, 0);
        }
    }

    @Test
    public void waiterFlairsSurviveTheCache() {
        Waiter w = new Waiter();
        w.userId = 5;
        // The waiter's flair map is written with the user row and read back through the mapper as
        // a Waiter.
        w.flairMap.put("Top Tipper", 3L);
        resolver.insert(USERS, UserDbContract.mapper(w));
        try (Cursor c = resolver.query(USERS, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(Long.valueOf(3), ((Waiter) UserDbContract.mapper(c)).flairMap.get("Top Tipper"));
        }
    }

    @Test
    public void insertReplacesRowsSharingAUniqueKey() {
        ContentValues rated = new ContentValues();
        rated.put("rest_id", 1);
        rated.put("rest_name", "Alma");
        rated.put("rest_rating", 4.5);
        resolver.insert(RESTAURANTS, rated);
        ContentValues renamed = new ContentValues();
        renamed.put("rest_id", 1);
        renamed.put("rest_name", "Alma 2");
        // The second insert replaces the whole row instead of merging, so the rating set by the
        // first insert reads back as 0.0.
        resolver.insert(RESTAURANTS, renamed);
        try (Cursor c = resolver.query(RESTAURANTS, new String[]{"rest_name", "rest_rating"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Alma 2", c.getString(0));
            assertEquals(0.0, c.getDouble(1), 0);
        }

        // Two sign-ins left at the default email collide on it: only the later one stays.
        for (String id : new String[]{"5", "6"}) {
            ContentValues login = new ContentValues();
            login.put(LoginDbContract.COLUMN_USER_ID, id);
            resolver.insert(LOGIN, login);
        }
        try (Cursor c = resolver.query(LOGIN, new String[]{LoginDbContract.COLUMN_USER_ID}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("6", c.getString(0));
        }
    }

    @Test
    public void insertFallsBackToUpdateWhenAConstraintRemains() {
        resolver.insert(NOTIFICATIONS, notification(7, "tr"));
        ContentValues read = notification(7, null);
        read.put("col_read", 1);

        // A second insert for id 7 turns into an update, and the returned URI ends in -1. The read
        // flag is set, while the data type, absent from these values, keeps "tr".
        assertEquals("-1", resolver.insert(NOTIFICATIONS, read).getLastPathSegment());
        try (Cursor c = resolver.query(NOTIFICATIONS, new String[]{"col_read", "col_data_type"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals("tr", c.getString(1));
        }
        try {
            // Id 8 has no data type and no row to update, so the constraint error reaches the
            // caller.
            resolver.insert(NOTIFICATIONS, notification(8, null));
            fail();
        } catch (SQLiteConstraintException expected) {
        }
        // bulkInsert counts the fallback update only when it touched a row.
        assertEquals(1, resolver.bulkInsert(NOTIFICATIONS, new ContentValues[]{read, notification(9, null)}));
        // The failed id 9 left no row behind, so only notification 7 remains.
        assertEquals(1, count(NOTIFICATIONS));
    }

    @Test
    public void observersAreNotifiedOnlyOfRealChanges() {
        ContentValues values = notification(7, "tr");
        // An update and a delete on an empty table change nothing and send no notification.
        assertEquals(0, resolver.update(NOTIFICATIONS, values, null, null));
        assertEquals(0, resolver.delete(NOTIFICATIONS, null, null));
        assertEquals(0, shadowOf(resolver).getNotifiedUris().size());

        resolver.insert(NOTIFICATIONS, values);
        resolver.delete(NOTIFICATIONS, "col_notif_id = ?", new String[]{"7"});
        // The insert and the delete each notify once, and the second notification is for the
        // notifications URI.
        assertEquals(2, shadowOf(resolver).getNotifiedUris().size());
        assertEquals(NOTIFICATIONS, shadowOf(resolver).getNotifiedUris().get(1).uri);
    }

    @Test
    public void urisWithoutATableFail() {
        // The messages path and an unknown path both throw, on query and on insert alike.
        for (String path : new String[]{MelroRoProvider.PATH_MESSAGES, "unknown"}) {
            Uri uri = Uri.parse("content://" + MelroRoProvider.AUTHORITY + "/" + path);
            try {
                resolver.query(uri, null, null, null, null);
                fail(path);
            } catch (RuntimeException expected) {
            }
            try {
                resolver.insert(uri, notification(1, "tr"));
                fail(path);
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test
    public void upgradeKeepsTheSignedInUserAndEmptiesTheCaches() {
        SQLiteDatabase db = context.openOrCreateDatabase("melroro_db", 0, null);
        // Builds a version 47 database by hand: a login table holding user 17 and a restaurant
        // table holding one row, with no status column.
        db.execSQL("CREATE TABLE login_table (_id INTEGER PRIMARY KEY, col_user_id TEXT UNIQUE NOT NULL DEFAULT '0')");
        db.execSQL("INSERT INTO login_table (col_user_id) VALUES ('17')");
        db.execSQL("CREATE TABLE rest_table (rest_id INTEGER)");
        db.execSQL("INSERT INTO rest_table VALUES (1)");
        db.setVersion(47);
        db.close();
        assertUpgraded();

        // From version 48 on the status column exists already.
        db = context.openOrCreateDatabase("melroro_db", 0, null);
        db.execSQL("INSERT INTO rest_table (rest_id) VALUES (1)");
        db.setVersion(57);
        db.close();
        // Registers the provider again so that it opens the database once more and runs the
        // upgrade from version 57.
        Robolectric.setupContentProvider(MelroRoProvider.class, MelroRoProvider.AUTHORITY);
        assertUpgraded();
    }

    private void assertUpgraded() {
        // After an upgrade the restaurant cache is empty, while the login row keeps user 17 and
        // has an empty account status.
        assertEquals(0, count(RESTAURANTS));
        try (Cursor c = resolver.query(LOGIN, new String[]{"col_user_id", "col_account_status"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("17", c.getString(0));
            assertEquals("", c.getString(1));
        }
    }

    private int count(Uri uri) {
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static Restaurant restaurant(long id, String name) {
        Restaurant r = new Restaurant();
        r.id = id;
        r.name = name;
        return r;
    }

    private static ContentValues notification(long id, String type) {
        ContentValues values = new ContentValues();
        values.put("col_notif_id", id);
        // The type is left out when it is null, which gives the rows that break the data-type
        // constraint.
        if (type != null) values.put("col_data_type", type);
        return values;
    }
}
