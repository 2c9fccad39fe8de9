/*
 * Tests the user and restaurant bulk delegates. send(data, ids) resolves a set of ids, answering
 * from rows already in the content provider and fetching the rest from the backend, which it then
 * stores. toObservable() gives the stream that a batch's results arrive on. collect() subscribes
 * before calling send and turns the main looper until the stream completes. stored() reads one
 * column back to check what was written. The tests also cover ids the server does not know,
 * subscriptions that arrive after a batch, and many threads asking for the stream at once.
 */
package com.melroro.android.bulks;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.util.LongSparseArray;

import com.melroro.android.WithBackend;
import com.melroro.android.db.contracts.RestaurantDbContract;
import com.melroro.android.db.contracts.UserDbContract;
import com.melroro.android.session.SessionDataImpl;
import com.melroro.android.util.OnSubscribeAfter;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.functions.Action0;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BulkDelegateTest extends WithBackend {

    private static final Uri USERS = Uri.parse(UserDbContract.CONTENT_URI);
    private static final Uri RESTAURANTS = Uri.parse(RestaurantDbContract.CONTENT_URI);

    /** What the delegate emits for one send, subscribed first as the app's callers do. */
    private static <T> List<T> collect(Observable<T> items, Action0 send) throws InterruptedException {
        // toList emits only once the stream completes, so got stays null until the whole batch has
        // ended.
        AtomicReference<List<T>> got = new AtomicReference<>();
        Observable.create(new OnSubscribeAfter<>(items, send)).toList().subscribe(got::set);
        // Polls at most 100 times, with a 50 ms sleep each time, so for about five seconds; a
        // stream that never completes makes collect return null.
        for (int i = 0; i < 100 && got.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        return got.get();
    }

    private static LongSparseArray<Long> ids(long... ids) {
        // Only the keys carry ids; every value is 0.
        LongSparseArray<Long> out = new LongSparseArray<>();
        for (long id : ids) out.put(id, 0L);
        return out;
    }

    private String stored(Uri uri, String idColumn, long id, String column) {
        // Selects the single requested column for the row whose id column matches. If there is no
        // such row, moveToFirst fails and getString throws.
        try (Cursor c = app.getContentResolver().query(uri, new String[] {column}, idColumn + " = ?", new String[] {String.valueOf(id)}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void usersComeFromTheDbFirstAndTheRestFromBulkfetchWhichIsStored() throws InterruptedException {
        // User 101 is written to the provider first, so only 102 has to come from the backend.
        ContentValues cached = new ContentValues();
        cached.put(UserDbContract.COLUMN_USER_ID, 101);
        cached.put(UserDbContract.COLUMN_FIRST_NAME, "Cached");
        cached.put(UserDbContract.COLUMN_TYPE, "staff");
        app.getContentResolver().insert(USERS, cached);

        SessionDataImpl data = data();
        Map<Long, String> names = new HashMap<>();
        for (User u : collect(UserBulkDelegate.toObservable(), () -> UserBulkDelegate.send(data, ids(101, 102)))) {
            names.put(u.userId, u.firstName);
        }
        assertEquals(2, names.size());
        assertEquals("Cached", names.get(101L));
        assertEquals("Ben", names.get(102L));
        // The fetched user is also written to the provider.
        assertEquals("Ben", stored(USERS, UserDbContract.COLUMN_USER_ID, 102, UserDbContract.COLUMN_FIRST_NAME));
    }

    /** An id the server does not know is no longer in flight after its batch, so a later send asks for it again. */
    @Test
    public void anUnknownUserIsAskedForAgain() throws InterruptedException {
        SessionDataImpl data = data();
        // The unknown id yields nothing, so only user 102 is emitted.
        assertEquals(1, collect(UserBulkDelegate.toObservable(), () -> UserBulkDelegate.send(data, ids(102, 987654))).size());
        LongSparseArray<Long> again = ids(987654);
        collect(UserBulkDelegate.toObservable(), () -> UserBulkDelegate.send(data, again));
        // After the second send, the unknown id is still in the array that was passed in.
        assertEquals(1, again.size());
    }

    /** A caller whose subscription lands only after its batch went out, as one on an io thread can, still gets it. */
    @Test
    public void aLateSubscriptionStillGetsItsBatch() throws InterruptedException {
        // This stream is obtained before the send but subscribed only after the batch has
        // completed; toBlocking waits for its items.
        Observable<User> late = UserBulkDelegate.toObservable();
        SessionDataImpl data = data();
        assertEquals(1, collect(UserBulkDelegate.toObservable(), () -> UserBulkDelegate.send(data, ids(102))).size());
        assertEquals("Ben", late.toList().toBlocking().first().get(0).firstName);
    }

    /**
     * Callers on the main and io threads ask for the stream at once, as the banner and the request
     * list do at start; each of them gets the batch and its end.
     */
    @Test
    public void callersAskingAtOnceAllGetTheBatch() throws Exception {
        SessionDataImpl data = data();
        ExecutorService callers = Executors.newFixedThreadPool(8);
        for (int round = 0; round < 1000; round++) {
            // Eight pool threads wait at the barrier so that all of them call toObservable
            // together, and this is repeated 1000 times to expose races.
            CyclicBarrier atOnce = new CyclicBarrier(8);
            List<Future<Observable<User>>> streams = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                streams.add(callers.submit(() -> {
                    atOnce.await();
                    return UserBulkDelegate.toObservable();
                }));
            }
            List<Observable<User>> got = new ArrayList<>();
            for (Future<Observable<User>> stream : streams) got.add(stream.get());
            UserBulkDelegate.send(data, ids(102));
            for (Observable<User> stream : got) {
                // The timeout fails the round if any stream does not complete within five seconds.
                assertEquals("Ben", stream.timeout(5, TimeUnit.SECONDS).toList().toBlocking().first().get(0).firstName);
            }
        }
        callers.shutdown();
    }

    @Test
    public void restaurantsComeFromTheDbFirstAndTheRestFromBulkfetchWhichIsStored() throws InterruptedException {
        SessionDataImpl data = data();
        Restaurant cached = new Restaurant();
        cached.id = 1;
        cached.name = "Cached Grill";
        // Restaurant 1 is written through the session data, so only restaurant 2 is fetched; the
        // check reads it back from the rest_name column.
        data.writeEstablishment(cached);

        Map<Long, String> names = new HashMap<>();
        for (Restaurant r : collect(RestaurantBulkDelegate.toObservable(), () -> RestaurantBulkDelegate.send(data, ids(1, 2)))) {
            names.put(r.id, r.name);
        }
        assertEquals(2, names.size());
        assertEquals("Cached Grill", names.get(1L));
        assertEquals("Tribeca Noodle House", names.get(2L));
        assertEquals("Tribeca Noodle House", stored(RESTAURANTS, "rest_id", 2, "rest_name"));
    }
}
