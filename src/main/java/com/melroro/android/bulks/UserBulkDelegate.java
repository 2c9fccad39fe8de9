/*
 * Fetches users by id in batches and pushes each found user into one shared stream, trying an
 * in-memory cache first, then the database, then the network. send drops ids already pending and
 * builds one chain over a single id array that all three sources share. Each source removes the
 * ids it found, so later sources look only for the rest. The chain is then queued on the base
 * delegate. Disk results are cached in memory, and network results are written to the database and
 * cached. initialize must run before send or toObservable, since both read the single instance
 * without checking it.
 */
package com.melroro.android.bulks;

import android.support.v4.util.LongSparseArray;

import com.melroro.android.base.BaseData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;

import timber.log.Timber;

public class UserBulkDelegate extends BulkDelegate<HashMap<Long, User>, User> {

    private static UserBulkDelegate instance;

    /**
     * Creates the single instance on the first call and returns that same one on every later call.
     */
    public static UserBulkDelegate initialize() {
        if (instance == null) {
            instance = new UserBulkDelegate();
        }
        return instance;
    }

    private UserBulkDelegate() {
    }

    public static synchronized Observable<User> toObservable() {
        // instance must already be set by initialize(), or this throws NullPointerException. The
        // serialized wrapper keeps onNext calls from io threads in sequence. The batch is replayed,
        // so a caller whose subscription lands on an io thread after its users were emitted still
        // gets them. Callers on the main and io threads ask at once, so the subject is made and
        // ended under the class lock: one made twice would leave a caller on one that never ends.
        if (instance.subjects == null) {
            instance.subjects = new SerializedSubject<User, User>(ReplaySubject.<User>create());
        }
        return instance.subjects.onBackpressureBuffer(10000L);
    }

    /**
     * The memory tier, shared by every batch and keyed by user id; the shown code only puts into
     * it, so an entry stays until a newer copy for the same id replaces it.
     */
    private static final HashMap<Long, User> userCache = new HashMap<>();

    /**
     * Keys of userIds are user ids, and each value is the lowest updated time a cached copy must
     * have. The caller's array is changed in place by this method and by every fetch stage.
     */
    public static synchronized void send(BaseData data, LongSparseArray<Long> userIds) {
        int size = userIds.size();
        // Walks backward so removeAt does not shift entries not yet visited. Example: if idMap
        // already holds 5 and userIds holds 5 and 6, then 5 is dropped, 6 is marked, and this
        // batch fetches only 6.
        for (int i = size - 1; i >= 0; i--) {
            Long id = userIds.keyAt(i);
            if (!instance.idMap.containsKey(id)) {   // not yet queued for retrieval
                instance.idMap.put(id, true);
            } else {
                userIds.removeAt(i);
            }
        }

        // concat subscribes to each source only after the previous one completes, so disk sees the
        // ids that memory left and network sees the ids that disk left.
        Observable<HashMap<Long, User>> memory = obsMemory(userIds);
        Observable<HashMap<Long, User>> disk = obsDisk(data, userIds);
        Observable<HashMap<Long, User>> diskWithSave = disk.doOnNext((users) -> {
            if (users != null) {
                ArrayList<User> items = new ArrayList<>(users.values());
                saveToMemory(items);
            }
        });

        // The whole batch runs on an io thread, and up to 10000 maps are buffered if the
        // subscriber lags.
        Observable<HashMap<Long, User>> obs = Observable.concat(memory, diskWithSave, checkNetworkNeeded(data, userIds))
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer(10000L)
                .doOnNext(users -> emitItems(users))
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    // A failure becomes a null item, which emitItems ignores, followed by normal
                    // completion, so the cleanup in doOnCompleted still runs.
                    return null;
                })
                .doOnError(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    if (instance.subjects != null) {
                        instance.subjects.onError(throwable);
                    }
                })
                .doOnCompleted(() -> {
                    // Completion runs on an io thread, so idMap and currObs are touched under the
                    // same class lock that send and toObservable hold.
                    synchronized (UserBulkDelegate.class) {
                        // Ids never emitted (failed batch or omitted by the server) are cleared
                        // so a later send can ask for them again.
                        for (int i = 0; i < userIds.size(); i++) {
                            instance.idMap.remove(userIds.keyAt(i));
                        }
                        instance.currObs = null;
                        instance.checkAndLoad();
                    }
                });
        // Nothing is fetched until the queued chain is subscribed; checkAndLoad is invoked here
        // and again each time a batch completes.
        instance.queue.add(obs);
        instance.checkAndLoad();
    }

    /**
     * A null map is possible when a source had nothing to fetch or the batch failed; it emits
     * nothing.
     */
    static void emitItems(HashMap<Long, User> longUserHashMap) {
        if (longUserHashMap != null) {
            Timber.v("Emitting %d users", longUserHashMap.size());
            for (User item : longUserHashMap.values()) {
                // Clearing the id lets a later send queue it again. Ids never emitted are cleared
                // when the batch completes.
                synchronized (UserBulkDelegate.class) {
                    instance.idMap.remove(item.userId);
                }
                if (instance.subjects != null) {
                    instance.subjects.onNext(item);
                }
            }
        }
    }

    /**
     * These saves come before emitItems in the chain, so a user is already on disk and in memory
     * when subscribers receive it.
     */
    static Observable<HashMap<Long, User>> checkNetworkNeeded(BaseData data, LongSparseArray<Long> userIds) {
        Observable<HashMap<Long, User>> network = obsNetwork(data, userIds);
        return network.doOnNext((users) -> {
            if (users != null) {
                ArrayList<User> items = new ArrayList<>(users.values());
                saveToDisk(items, data);
                saveToMemory(items);
            }
        });
    }

    static void saveToDisk(ArrayList<User> items, BaseData data) {
        data.writeDbUsers(items);
    }

    static void saveToMemory(ArrayList<User> items) {
        for (int i = 0; i < items.size(); i++) {
            User item = items.get(i);
            // A later copy of the same id overwrites the earlier one.
            userCache.put(item.userId, item);
        }
    }

    private static Observable<HashMap<Long, User>> obsMemory(LongSparseArray<Long> userIds) {
        return Observable.fromCallable(() -> {
                    Timber.v("Fetching from Memory");
                    HashMap<Long, User> items = new HashMap<>();
                    // Iterates backward because matched ids are removed from userIds during the
                    // loop.
                    for (int i = userIds.size() - 1; i >= 0; i--) {
                        long key = userIds.keyAt(i);
                        User item = userCache.get(key);
                        if (item != null) {
                            // Only a fresh enough copy counts. Example: if id 7 is asked for with
                            // value 100, a cached copy with updated 120 is returned and 7 is
                            // removed, but a copy with updated 90 leaves 7 for the disk stage.
                            if (item.updated >= userIds.valueAt(i)) {
                                items.put(item.userId, item);
                                userIds.remove(item.userId);
                            }
                        }
                    }
                    return items;
                }
        );
    }

    private static Observable<HashMap<Long, User>> obsDisk(BaseData data, LongSparseArray<Long> userIds) {
        // Taken when send builds the chain, so the logged time also includes any wait in the queue
        // before subscription.
        final long start = System.nanoTime();
        return Observable
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Runs at subscription time, after the memory stage has removed its hits,
                        // so the database is skipped when memory found every id.
                        return userIds.size() != 0;
                    }
                })
                .concatMap(new Func1<Boolean, Observable<HashMap<Long, User>>>() {
                    @Override
                    public Observable<HashMap<Long, User>> call(Boolean checkDisk) {
                        if (checkDisk) {
                            return data
                                    .fetchDbWaiters(userIds)
                                    .map(dbMap -> {
                                        Timber.v("Fetching from Disk");
                                        HashMap<Long, User> map = new HashMap<>();
                                        User user;
                                        for (int i = 0; i < dbMap.size(); i++) {
                                            user = dbMap.valueAt(i);
                                            // Unlike the memory stage, any row the database
                                            // returns removes its id, whatever its updated value.
                                            userIds.remove(user.userId);
                                            map.put(user.userId, user);
                                        }
                                        long end = System.nanoTime();
                                        Timber.i("Profiling - Fetching User from Disk took: %d ns", end - start);
                                        return map;
                                    });
                        } else {
                            // A null map tells the save step and emitItems to do nothing.
                            return Observable.just(null);
                        }
                    }
                });
    }

    private static Observable<HashMap<Long, User>> obsNetwork(BaseData data, LongSparseArray<Long> userIds) {
        return Observable
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Checked at subscription time, after memory and disk have removed what
                        // they found.
                        return userIds.size() != 0;
                    }
                })
                .concatMap(new Func1<Boolean, Observable<UsersApi.UserBulk.Response>>() {
                    @Override
                    public Observable<UsersApi.UserBulk.Response> call(Boolean shouldNetwork) {
                        Observable<UsersApi.UserBulk.Response> result;
                        if (shouldNetwork) {
                            Timber.v("Fetching from Network");
                            // The request holds only the ids still left in userIds at this point.
                            long[] list = new long[userIds.size()];
                            for (int i = 0; i < userIds.size(); i++) {
                                list[i] = userIds.keyAt(i);
                            }
                            UsersApi.UserBulk.Request request = new UsersApi.UserBulk.Request();
                            request.userIds = list;
                            result = data.fetchUser(request);
                        } else {
                            result = Observable.just(null);
                        }
                        return result;
                    }
                })
                .map(response -> {
                    HashMap<Long, User> map = null;
                    if (response != null) {
                        map = new HashMap<>();
                        User miniUser;
                        for (int i = 0; i < response.userArrayMap.size(); i++) {
                            miniUser = response.userArrayMap.valueAt(i);
                            map.put(miniUser.userId, miniUser);
                            // Ids the server leaves out stay in userIds and are cleared from idMap
                            // when the batch completes.
                            userIds.remove(miniUser.userId);
                        }
                    }
                    return map;
                });
    }
}
