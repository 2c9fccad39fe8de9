/*
 * Resolves restaurants for a set of ids by trying an in-memory cache, then the local database,
 * then one bulk network request, and pushes every restaurant found into a single shared replayed
 * stream. send marks the requested ids in idMap and builds one pipeline that runs the three
 * lookups in order. Each lookup removes the ids it resolved from the shared LongSparseArray, so
 * the next one only asks for what is left. Database hits are copied into restaurantCache, and
 * network hits into both the database and restaurantCache. initialize must run before toObservable
 * or send, since both dereference instance.
 */
package com.melroro.android.bulks;

import android.support.v4.util.LongSparseArray;

import com.melroro.android.base.BaseData;
import com.melroro.library.api.establishments.EstablishmentBulk;
import com.melroro.library.api.feeds.EstablishmentFeed;
import com.melroro.library.models.Restaurant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;

import timber.log.Timber;

public class RestaurantBulkDelegate extends BulkDelegate<HashMap<Long, Restaurant>, Restaurant> {
    /**
     * Single delegate, created lazily by initialize and used by every static method below.
     */
    static RestaurantBulkDelegate instance;
    /**
     * Memory cache shared by all requests, keyed by restaurant id; later writes for the same id
     * replace earlier ones.
     */
    static final HashMap<Long, Restaurant> restaurantCache = new HashMap<>();

    /**
     * Returns the one instance, creating it on the first call.
     */
    public static RestaurantBulkDelegate initialize() {
        if (instance == null)
            instance = new RestaurantBulkDelegate();

        return instance;
    }

    private RestaurantBulkDelegate() {

    }

    /**
     * Requires initialize() to have run first, since instance is dereferenced. The serialized subject
     * lets emitItems push from io threads, and up to 10000 items are buffered for slow
     * subscribers. The batch is replayed, so a caller whose subscription lands on an io thread
     * after its restaurants were emitted still gets them. The subject is made and ended under the
     * class lock, as callers on the main and io threads ask at once.
     */
    public static synchronized Observable<Restaurant> toObservable() {
        if (instance.subjects == null) {
            instance.subjects = new SerializedSubject<>(ReplaySubject.create());
        }

        return instance.subjects
                .onBackpressureBuffer(10000)
        ;
    }


    public static synchronized void send(BaseData data, final LongSparseArray<Long> resIds) {
        // Drop ids that are already being loaded
        for (int i = resIds.size() - 1; i >= 0; i--) {
            Long id = resIds.keyAt(i);
            // Iterating from the end keeps removeAt from shifting entries still to be visited.
            // Example: if 5 is in flight and send gets {5, 7}, 5 is dropped here and only 7 is
            // marked and looked up.
            if (!instance.idMap.containsKey(id))
                instance.idMap.put(id, true);
            else
                resIds.removeAt(i);
        }

        // All three stages share and shrink resIds, and concat subscribes each one only after the
        // previous completes, so the disk query sees only ids that memory missed and the network
        // sees only ids that both missed.
        final Observable<HashMap<Long, Restaurant>> memory = obsMemory(resIds);

        final Observable<HashMap<Long, Restaurant>> disk = obsDisk(data, resIds);
        // Database hits go to memory only, since they are already on disk.
        final Observable<HashMap<Long, Restaurant>> diskWithSave = disk.doOnNext(restaurants -> {
            if (restaurants != null) {
                ArrayList<Restaurant> items = new ArrayList<>(restaurants.values());
                saveToMemory(items);
            }
        });

        Observable<HashMap<Long, Restaurant>> obs = Observable.concat(memory,
                diskWithSave,
                checkNetworkNeeded(data, resIds)
        )
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer(10000)
                .doOnNext(RestaurantBulkDelegate::emitItems)
                .onErrorReturn(throwable -> {
                    // An error is logged and turned into a null map followed by completion, so the
                    // completion step below still runs; emitItems ignores the null.
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .doOnError(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    if (instance.subjects != null)
                        instance.subjects.onError(throwable);
                })
                .doOnCompleted(() -> {
                    // Ids still in resIds at this point were found by no stage, and unmarking them
                    // lets a later send ask for them again; found ids were already unmarked in
                    // emitItems. Clearing currObs and calling checkAndLoad lets the next queued
                    // request start.
                    synchronized (RestaurantBulkDelegate.class) {
                        for (int i = 0; i < resIds.size(); i++)
                            instance.idMap.remove(resIds.keyAt(i));
                        instance.currObs = null;
                        instance.checkAndLoad();
                    }
                })
        ;

        // obs is cold, so no lookup runs until it is subscribed; it waits in the queue for
        // checkAndLoad.
        instance.queue.add(obs);
        instance.checkAndLoad();
    }

    /**
     * Unmarks each id under the class lock but pushes to the subject outside it. Restaurants
     * emitted while no subject exists yet are not delivered anywhere.
     */
    static void emitItems(HashMap<Long, Restaurant> restaurants) {
        if (restaurants != null) {
            Timber.v("Emitting %d restaurants", restaurants.size());
            for (Restaurant restaurant : restaurants.values()) {
                synchronized (RestaurantBulkDelegate.class) {
                    instance.idMap.remove(restaurant.id);
                }
                if (instance.subjects != null)
                    instance.subjects.onNext(restaurant);
            }
        }
    }


    private static Observable<HashMap<Long, Restaurant>> checkNetworkNeeded(BaseData data, final LongSparseArray<Long> resIds) {
        Observable<HashMap<Long, Restaurant>> network = obsNetwork(data, resIds);
        // Network results are written to both the database and memory so later requests stop at an
        // earlier stage.
        return network.doOnNext(restaurants -> {
            if (restaurants != null) {

                ArrayList<Restaurant> items = new ArrayList<>(restaurants.values());
                saveToDisk(items, data);
                saveToMemory(items);
            }
        });
    }

    static void saveToDisk(ArrayList<Restaurant> items, BaseData data) {
        data.writeDbEstablishments(items);
    }

    static void saveToMemory(ArrayList<Restaurant> items) {
        // Puts each item into restaurantCache under its own id; a duplicate id keeps the last
        // item.
        for (int i = 0; i < items.size(); i++) {
            Restaurant item = items.get(i);
            restaurantCache.put(item.id, item);
        }
    }


    private static Observable<HashMap<Long, Restaurant>> obsMemory(final LongSparseArray<Long> restIds) {
        return Observable.fromCallable(() -> {
            HashMap<Long, Restaurant> items = new HashMap<>();
            for (int i = restIds.size() - 1; i >= 0; i--) {
                Restaurant item = restaurantCache.get(restIds.keyAt(i));
                // The value stored for an id is the lowest updated stamp accepted. Example: with
                // value 100, a cached entry whose updated is 90 is skipped and stays in restIds
                // for the disk query, while one with updated 120 is returned and removed.
                if (item != null && item.updated >= restIds.valueAt(i)) {
                    items.put(item.id, item);
                    restIds.remove(item.id);
                }
            }

            return items;
        });
    }

    private static Observable<HashMap<Long, Restaurant>> obsDisk(BaseData data, final LongSparseArray<Long> restIds) {
        // Taken when send builds the pipeline, so the logged time also covers the wait in the
        // queue and the memory stage.
        final long timer = System.nanoTime();
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Emits null instead of querying when memory resolved every id. diskWithSave
                // skips null maps.
                return restIds.size() != 0;
            }
        })
                .concatMap(new Func1<Boolean, Observable<HashMap<Long, Restaurant>>>() {
                    @Override
                    public Observable<HashMap<Long, Restaurant>> call(Boolean checkDisk) {
                        // Every id the database returns is removed from restIds, leaving only the
                        // rest for the network request.
                        return checkDisk ?
                                data.fetchDbEstablishments(restIds)
                                        .map(dbMap -> {
                                            Timber.v("Fetching from Disk");
                                            HashMap<Long, Restaurant> map = new HashMap<>();
                                            for (int i = 0; i < dbMap.size(); i++) {
                                                Long key = dbMap.keyAt(i);
                                                map.put(key, dbMap.valueAt(i));
                                                restIds.remove(key);
                                            }

                                            Timber.i("Profiling - Fetching Restaurant from Disk took: %d ns", System.nanoTime() - timer);
                                            return map;
                                        }) :
                                Observable.just(null);
                    }
                });
    }

    private static Observable<HashMap<Long, Restaurant>> obsNetwork(BaseData data, final LongSparseArray<Long> resIds) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // As in the disk stage, no request is made when every id was already resolved.
                return resIds.size() != 0;
            }
        })
                .concatMap(new Func1<Boolean, Observable<EstablishmentBulk.Response>>() {
                    @Override
                    public Observable<EstablishmentBulk.Response> call(Boolean shouldNetwork) {
                        if (!shouldNetwork)
                            return Observable.just(null);

                        // Copies the remaining keys into a plain array for the request; complete
                        // is set to 1 on the request.
                        long[] idArray = new long[resIds.size()];
                        for (int i = 0; i < resIds.size(); i++) {
                            idArray[i] = resIds.keyAt(i);
                        }
                        EstablishmentFeed.Request request = new EstablishmentFeed.Request();
                        request.complete = 1;
                        request.establIds = idArray;
                        return data.fetchBulkEstablishments(request, 0);
                    }
                })
                .map(response -> {
                    // Stays null when no request was made, and checkNetworkNeeded then saves
                    // nothing.
                    HashMap<Long, Restaurant> map = null;

                    if (response != null) {
                        map = new HashMap<>();
                        for (int i = 0; i < response.restaurantArrayMap.size(); i++) {
                            Restaurant restaurant = response.restaurantArrayMap.valueAt(i);
                            map.put(restaurant.id, restaurant);
                            // Removing each returned id leaves in resIds only the ids no stage
                            // found, for the completion step in send to unmark.
                            resIds.remove(restaurant.id);
                        }
                    }

                    return map;
                });
    }
}
