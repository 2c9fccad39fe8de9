/*
 * Gives subclasses one place for remote API calls through a Retrofit client and for local caching
 * through the app's content provider. The constructor builds the Retrofit instance once, and
 * `getApi` creates service proxies from it for the network methods. The `fetchDb...` methods read
 * restaurants and users back from the provider, keyed by id and filtered by a minimum update
 * timestamp, so callers get only rows at least as fresh as the timestamps they pass in. The
 * `write...` methods map models to ContentValues through the DB contract mappers and insert them.
 * Provider access goes through `getApplication()`, so the context passed to the constructor has to
 * be the application object.
 */
package com.melroro.android.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.android.db.contracts.WaiterRestaurantDbContract;
import com.melroro.library.api.base.ToStringConverterFactory;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.establishments.EstablishmentList;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.feeds.EstablishmentFeed;
import com.melroro.library.api.settings.SettingsApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public abstract class BaseData {

    /**
     * Public and built once per instance; every `getApi` proxy shares its client, converters and
     * base URL.
     */
    public Retrofit retrofit;
    private Context context;

    /**
     * Constructor
     * @param context
     */
    protected BaseData(Context context, OkHttpClient client, String baseUrl) {
        // Stored as-is and later cast in `getApplication()`, so passing an Activity or other
        // context breaks every provider method.
        this.context = context;
        // Retrofit tries converter factories in the order they are added, so
        // ToStringConverterFactory gets the first chance at each type before the Gson converter.
        // `getGson()` is called from inside this constructor, before any subclass constructor body
        // runs, so a subclass must not rely on its own instance fields being set there.
        this.retrofit = new Retrofit.Builder()
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * Subscribes on the IO scheduler and delivers results on the Android main thread, so
     * subscribers can touch views directly.
     */
    public final Observable<EstablishmentBulk.Response> fetchBulkEstablishments(
            final EstablishmentFeed.Request bulkRequest, int includeStaff) {
        EstablishmentsApi api = getApi(EstablishmentsApi.class);
        return api.bulkEstablishments(bulkRequest, includeStaff)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only the subscription thread is set here; results arrive on an IO thread unless the caller
     * adds `observeOn`.
     */
    public final Observable<UsersApi.UserBulk.Response> fetchUser(
            final UsersApi.UserBulk.Request bulkRequest) {
        UsersApi api = getApi(UsersApi.class);
        return api.bulkUsers(bulkRequest)
                .subscribeOn(Schedulers.io());
    }

    public final Observable<ArrayMap<Long, Restaurant>> fetchDbEstablishments(
            final long[] restIds, final long[] updated) {
        // The queries run only when subscribed, on whatever scheduler the caller picks. Nothing
        // here moves them off the calling thread.
        return Observable.fromCallable(() -> {
            ArrayMap<Long, Restaurant> map = new ArrayMap<>();
            // One array is reused for every id; each query reads it before the next iteration
            // overwrites it. `updated` must be at least as long as `restIds`, or the loop throws
            // ArrayIndexOutOfBoundsException.
            final String[] selectionArg = new String[2];
            ContentResolver contentResolver = getApplication().getContentResolver();
            for (int i = 0; i < restIds.length; i++) {
                selectionArg[0] = String.valueOf(restIds[i]);
                selectionArg[1] = String.valueOf(updated[i]);
                // One query per id. A row matches only if its stored update timestamp is greater
                // than or equal to the requested one; for example, id 7 with updated 100 finds a
                // row stored at 120 but not one stored at 90.
                final Cursor cursor = contentResolver.query(
                        Uri.parse("content://com.melroro.android.content_provider/restaurants"),
                        null,
                        "rest_id = ?" +
                                " AND " + "rest_updated_ts" + " >= ?",
                        selectionArg,
                        null);
                if (cursor != null) {
                    // Only the first matching row is used. Ids with no fresh enough row are left
                    // out of the map instead of being mapped to null.
                    if (cursor.moveToFirst()) {
                        Restaurant restaurant = RestaurantDbContract.mapper(cursor);
                        map.put(restaurant.id, restaurant);
                    }
                    cursor.close();
                }
            }
            return map;
        });
    }

    /**
     * Runs synchronously on the calling thread, with no timestamp filter. Returns null both when
     * the provider gives no cursor and when no row matches.
     */
    public final Restaurant fetchDbEstablishment(final long restId) {
        ContentResolver contentResolver = getApplication().getContentResolver();
        String[] selectionArg = { String.valueOf(restId) };
        final Cursor cursor = contentResolver.query(
                Uri.parse("content://com.melroro.android.content_provider/restaurants"),
                null,
                "rest_id = ?",
                selectionArg,
                null);
        if (cursor != null) {
            Restaurant restaurant = null;
            if (cursor.moveToFirst()) {
                restaurant = RestaurantDbContract.mapper(cursor);
            }
            cursor.close();
            return restaurant;
        }
        return null;
    }

    /**
     * Same per-id query as the primitive-array overload. Boxed elements are passed through
     * `String.valueOf`, so a null element becomes the literal text `null` in the selection
     * arguments.
     */
    public final Observable<ArrayMap<Long, Restaurant>> fetchDbEstablishments(
            final Long[] restIds, final Long[] updated) {
        return Observable.fromCallable(() -> {
            ArrayMap<Long, Restaurant> map = new ArrayMap<>();
            final String[] selectionArg = new String[2];
            ContentResolver contentResolver = getApplication().getContentResolver();
            for (int i = 0; i < restIds.length; i++) {
                selectionArg[0] = String.valueOf(restIds[i]);
                selectionArg[1] = String.valueOf(updated[i]);
                final Cursor cursor = contentResolver.query(
                        Uri.parse("content://com.melroro.android.content_provider/restaurants"),
                        null,
                        "rest_id = ?" +
                                " AND " + "rest_updated_ts" + " >= ?",
                        selectionArg,
                        null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        Restaurant restaurant = RestaurantDbContract.mapper(cursor);
                        map.put(restaurant.id, restaurant);
                    }
                    cursor.close();
                }
            }
            return map;
        });
    }

    /**
     * Keys are restaurant ids and values are minimum update timestamps. Entries are grouped into
     * OR-ed clauses instead of one query per id.
     */
    public final Observable<ArrayMap<Long, Restaurant>> fetchDbEstablishments(
            final LongSparseArray<Long> map) {
        return Observable.fromCallable(() -> {
            ArrayMap<Long, Restaurant> restMap = new ArrayMap<>();
            final ContentResolver contentResolver = getApplication().getContentResolver();
            // Query in batches of at most 500 conditions per where clause
            for (int i = 0; i < map.size();) {
                StringBuilder where = new StringBuilder();
                // The inner loop advances `i` itself, so the outer loop resumes where the last
                // batch stopped. For 1200 entries this runs three queries of 500, 500 and 200
                // conditions; an empty map runs no query and returns an empty map.
                for (int j = 0; i < map.size() && j < 500; j++) {
                    long restId = map.keyAt(i);
                    final Long updateTs = map.valueAt(i);
                    i++;
                    // Every clause starts and ends with a space, so joining with a bare "OR" still
                    // gives valid SQL. Ids 7→100 and 9→200 produce ` ( rest_id = 7 AND
                    // rest_updated_ts >= 100 ) OR ( rest_id = 9 AND rest_updated_ts >= 200 ) `.
                    if (where.length() != 0) where.append("OR");
                    where.append(" ( ")
                            .append("rest_id")
                            .append(" = ")
                            .append(restId)
                            .append(" AND ")
                            .append("rest_updated_ts")
                            .append(" >= ")
                            .append(updateTs)
                            .append(" ) ");
                }
                // Values are written straight into the where text and no selection arguments are
                // passed. That works because ids are longs and timestamps are Long values.
                final Cursor cursor = contentResolver.query(
                        Uri.parse("content://com.melroro.android.content_provider/restaurants"),
                        null,
                        where.toString(),
                        null,
                        null);
                if (cursor != null) {
                    // With no rows, `moveToFirst` leaves the cursor after the last row, so the
                    // loop body is skipped. Otherwise every row in the batch is mapped; a repeated
                    // id keeps the last row read.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Restaurant restaurant = RestaurantDbContract.mapper(cursor);
                        restMap.put(restaurant.id, restaurant);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
            return restMap;
        });
    }

    /**
     * Batched like the restaurant variant, but the filter is on user id and image timestamp
     * against the users URI.
     */
    public final Observable<ArrayMap<Long, User>> fetchDbWaiters(
            final LongSparseArray<Long> map) {
        return Observable.fromCallable(() -> {
            ArrayMap<Long, User> list = new ArrayMap<>();
            final ContentResolver contentResolver = getApplication().getContentResolver();
            // Query in batches of at most 500 conditions per where clause
            for (int i = 0; i < map.size();) {
                StringBuilder where = new StringBuilder();
                for (int j = 0; i < map.size() && j < 500; j++) {
                    long userId = map.keyAt(i);
                    final Long updateTs = map.valueAt(i);
                    i++;
                    if (where.length() != 0) where.append("OR");
                    where.append(" ( ")
                            .append("col_user_id")
                            .append(" = ")
                            .append(userId)
                            .append(" AND ")
                            .append("col_image_ts")
                            .append(" >= ")
                            .append(updateTs)
                            .append(" ) ");
                }
                final Cursor cursor = contentResolver.query(
                        Uri.parse("content://com.melroro.android.content_provider/users"),
                        null,
                        where.toString(),
                        null,
                        null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        User user = UserDbContract.mapper(cursor);
                        // The users table may hold plain users too; only rows that map to Waiter
                        // instances are returned, so the map can be smaller than the number of
                        // rows.
                        if (user instanceof Waiter) {
                            user = (Waiter) user;
                            list.put(
                                user.userId,
                                (Waiter) user);
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
            return list;
        });
    }

    /**
     * Accepts a mixed list of search results. Null items and items that are neither Restaurant nor
     * OffersBean are skipped, and an OffersBean with no restaurant adds nothing.
     */
    public final <U extends SearchItem> void writeDbEstablishments(
            final List<U> searchItems) {
        ContentResolver contentResolver = getApplication().getContentResolver();
        final int restSize = searchItems.size();
        List<ContentValues> contentValuesList = new ArrayList<>();
        for (int i = 0; i < restSize; i++) {
            SearchItem item = searchItems.get(i);
            if (item != null) {
                if (item instanceof Restaurant) {
                    Restaurant restaurant = (Restaurant) item;
                    contentValuesList.add(RestaurantDbContract.mapper(restaurant));
                } else if (item instanceof OffersBean) {
                    Restaurant restaurant = ((OffersBean) item).restaurant;
                    if (restaurant != null) {
                        contentValuesList.add(RestaurantDbContract.mapper(restaurant));
                    }
                }
            }
        }
        // The array is sized from the filtered list, not the input, so skipped items leave no null
        // slots. An input with nothing to store still calls `bulkInsert` with an empty array.
        ContentValues[] contentValues = new ContentValues[contentValuesList.size()];
        contentValuesList.toArray(contentValues);
        contentResolver.bulkInsert(
                Uri.parse("content://com.melroro.android.content_provider/restaurants"),
                contentValues);
    }



    /**
     * Null input is ignored, so callers can pass a lookup result without checking it first.
     */
    public final void writeEstablishment(final Restaurant restaurant) {
        if (restaurant == null) return;
        ContentResolver contentResolver = getApplication().getContentResolver();
        contentResolver.insert(
                Uri.parse("content://com.melroro.android.content_provider/restaurants"),
                RestaurantDbContract.mapper(restaurant));
    }


    /**
     * No schedulers are set, so the caller controls both the subscription and the delivery thread.
     */
    public final Observable<String> putSetting(final SettingsApi.Settings.Put.Request request) {
        final SettingsApi service = getApi(SettingsApi.class);
        return service.putSetting(request);
    }

    /**
     * Returns the raw Retrofit observable; thread choice is left to the caller, as in
     * `putSetting`.
     */
    public final Observable<EstablishmentList.Response> fetchWaiterRestaurants() {
        final EstablishmentsApi service = getApi(EstablishmentsApi.class);
        return service.fetchWaiterRestaurants();
    }

    public final void writeWaiterRestaurants(
            final List<Restaurant> restaurantList) {
        // A null list is ignored, but every element is mapped, so a list must not contain null
        // restaurants.
        if (restaurantList == null) return;
        ContentResolver contentResolver = getApplication().getContentResolver();
        final int restSize = restaurantList.size();
        List<ContentValues> contentValuesList = new ArrayList<>();
        for (int i = 0; i < restSize; i++) {
            Restaurant restaurant = restaurantList.get(i);
            contentValuesList.add(WaiterRestaurantDbContract.mapper(restaurant));
        }
        // Sized from the input list, which matches `contentValuesList` because no element is
        // skipped.
        ContentValues[] contentValues = new ContentValues[restSize];
        contentValuesList.toArray(contentValues);
        contentResolver.bulkInsert(
                Uri.parse("content://com.melroro.android.content_provider/restaurants"),
                contentValues);
    }

    /**
     * Per-id variant keyed on user id and image timestamp. `updated` must be at least as long as
     * `userIds`; ids whose first matching row is not a Waiter are left out.
     */
    public final Observable<ArrayMap<Long, User>> fetchDbWaiters(
            final long[] userIds, final long[] updated) {
        return Observable.fromCallable(() -> {
            ArrayMap<Long, User> list = new ArrayMap<>();
            final String[] selectionArg = new String[2];
            ContentResolver contentResolver = getApplication().getContentResolver();
            for (int i = 0; i < userIds.length; i++) {
                selectionArg[0] = String.valueOf(userIds[i]);
                selectionArg[1] = String.valueOf(updated[i]);
                final Cursor cursor = contentResolver.query(
                        Uri.parse("content://com.melroro.android.content_provider/users"),
                        null,
                        "col_user_id = ?" +
                                " AND " + "col_image_ts" + " >= ?",
                        selectionArg,
                        null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        User user = UserDbContract.mapper(cursor);
                        if (user instanceof Waiter) {
                            list.put(
                                    user.userId,
                                    (Waiter) user);
                        }
                    }
                    cursor.close();
                }
            }
            return list;
        });
    }

    /**
     * Changes only the following flag of the row with this user id, stored as 1 or 0. No row is
     * created if the user is not cached yet, and `userWaiter` must be non-null.
     */
    public final void faveWaiter(final Waiter userWaiter) {
        ContentResolver contentResolver = getApplication().getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("col_following", userWaiter.following ? 1 : 0);
        contentResolver.update(
                Uri.parse("content://com.melroro.android.content_provider/users"),
                contentValues,
                "col_user_id = ?",
                new String[] {String.valueOf(userWaiter.userId)});
    }



    public final void writeDbWaiters( final List<Waiter> list) {
        ContentResolver contentResolver = getApplication().getContentResolver();
        final int size = list.size();
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Waiter waiter = list.get(i);
            // Waiters without any restaurants are not stored. The count logged below is the number
            // the provider reports as inserted, which can be lower than the input size.
            if (waiter.restaurantList != null
                    && waiter.restaurantList.size() != 0) {
                contentValuesList.add(UserDbContract.mapper(waiter));
            }
        }
        ContentValues[] contentValues = new ContentValues[contentValuesList.size()];
        contentValuesList.toArray(contentValues);
        int count = contentResolver.bulkInsert(
                Uri.parse("content://com.melroro.android.content_provider/users"),
                contentValues);
        Timber.i("%d Users Written", count);
    }

    /**
     * Unlike `writeDbWaiters`, nothing is filtered: every element is mapped, so the list and its
     * elements must be non-null.
     */
    public final void writeDbUsers( final List<User> list) {
        ContentResolver contentResolver = getApplication().getContentResolver();
        final int size = list.size();
        ContentValues[] contentValues = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            User user = list.get(i);
            contentValues[i] = UserDbContract.mapper(user);
        }
        contentResolver.bulkInsert(
                Uri.parse("content://com.melroro.android.content_provider/users"),
                contentValues);
    }

    /**
     * Null input is ignored; otherwise this inserts one row built by the user mapper.
     */
    public final void writeUser(final User user) {
        if (user == null) return;
        ContentResolver contentResolver = getApplication().getContentResolver();
        contentResolver.insert(
                Uri.parse("content://com.melroro.android.content_provider/users"),
                UserDbContract.mapper(user));
    }

    /**
     * Each call asks Retrofit for a service implementation from the shared instance. Callers here
     * fetch one per request instead of caching it.
     */
    public <T> T getApi(Class<T> cls) {
        return retrofit.create(cls);
    }

    public MelroRoApplication getApplication() {
        // Throws ClassCastException unless the constructor received the MelroRoApplication
        // itself.
        return (MelroRoApplication) context;
    }

    /**
     * Supplies the Gson used by the JSON converter. It is called during construction, before
     * subclass fields are initialised.
     */
    public abstract Gson getGson();

}
