/*
 * Presents the list of followed waiters. loadWaiterCards fetches the following feed on an io
 * thread and hands its items to processSearch. processSearch records each waiter as followed,
 * requests fresh restaurant records in bulk, merges them into the feed items and passes the result
 * to setRestaurants. setRestaurants sorts by availability and name, stores the result in
 * favoritedList and pushes it to the view; unfollowWaiter edits that list, and Icepick saves and
 * restores it. Every Rx chain is bound to the view's lifecycle, and failures are logged.
 */
package com.melroro.android.main;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

import com.melroro.android.bulks.RestaurantBulkDelegate;
import com.melroro.android.util.OnSubscribeAfter;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.melroro.library.util.AvailabilityUtil;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FollowingPresenterImpl implements FollowingContract.Presenter {

    /**
     * Icepick saves and restores this list, and it is the list object handed to the view, so
     * unfollowWaiter removes from it by position.
     */
    @State
    ArrayList<SearchItem> favoritedList = new ArrayList<>();

    FollowingContract.View view;
    FollowingContract.Data data;

    public FollowingPresenterImpl(FollowingContract.View view, FollowingContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (favoritedList != null && !favoritedList.isEmpty()) {
            // Restored items are sorted and shown again without a network call. A copy is passed
            // because setRestaurants clears favoritedList before adding the given beans, so
            // passing the list itself would leave it empty.
            setRestaurants(new ArrayList<>(favoritedList));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void loadWaiterCards() {
        // The spinner is turned off either by setRestaurants after a successful merge or by the
        // error handlers.
        view.showRefreshing(true);
        data.feedFollowing()
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                            List<SearchItem> restaurantList = response.searchItems;
                            // This runs on the io thread, so processSearch and its data writes
                            // start off the main thread.
                            processSearch(restaurantList);
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(passed -> {
                            Timber.e(passed, passed.getMessage());
                            view.showRefreshing(false);
                            return null;
                        }
                )
                .subscribe();
    }

    @Override
    public void processSearch(List<SearchItem> searchItems) {
        // Maps restaurant id to its updated timestamp and is the request given to
        // RestaurantBulkDelegate.send; a repeated id keeps the last bean's timestamp.
        LongSparseArray<Long> restMap = new LongSparseArray<>();
        for (int i = 0, size = searchItems.size(); i < size; i++) {
            // Every item is cast to OffersBean; null entries are skipped in this loop.
            OffersBean bean = (OffersBean) searchItems.get(i);
            if (bean != null) {
                Restaurant rest = bean.restaurant;
                restMap.put(rest.id, rest.updated);
                if (bean.waiter != null) {
                    // A waiter whose restaurantList is non-null but empty gets this bean's
                    // restaurant id added before being written; a null or non-empty list is left
                    // unchanged.
                    if (bean.waiter.restaurantList != null && bean.waiter.restaurantList.size() == 0) {
                        bean.waiter.restaurantList.add(rest.id);
                    }
                    data.writeUser(bean.waiter);
                    data.setFollowing(bean.waiter.userId);
                }
            }
        }
        final ArrayMap<Long, Restaurant> restArrayMap = new ArrayMap<>();
        // The restaurant stream is obtained first, and the bulk send runs from the
        // OnSubscribeAfter callback instead of being called directly.
        Observable<Restaurant> restaurantObservable = RestaurantBulkDelegate.toObservable();
        Observable.create(new OnSubscribeAfter<>(restaurantObservable, () -> {
                            RestaurantBulkDelegate.send(data, restMap);
                        }
                ))
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .toList()
                .doOnNext(restaurants -> {
                            for (int i = 0; i < restaurants.size(); i++) {
                                Restaurant restaurant = restaurants.get(i);
                                // Keyed by id; if two restaurants share an id, the later one
                                // replaces the earlier.
                                restArrayMap.put(restaurant.id, restaurant);
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                            setRestaurants(mergeRestaurantWaiters(searchItems, restArrayMap));
                        }
                )
                .doOnError(throwable -> {
                            Timber.e(throwable, throwable.getMessage());
                        }
                )
                .onErrorReturn(throwable -> {
                            Timber.e(throwable, throwable.getMessage());
                            // A failed lookup keeps the previous list on screen and only stops the
                            // spinner.
                            view.showRefreshing(false);
                            return null;
                        }
                )
                .subscribe();
    }

    private void setRestaurants(List<SearchItem> beans){
        // Current time in whole seconds, computed once so that every comparison in the sort uses
        // the same instant.
        final long current = System.currentTimeMillis() / 1000;
        // Available waiters come first; among unavailable ones, those with a non-null
        // isAvailableToday result come before those without, and each group is ordered by "first
        // last" name. Example: available B, unavailable-but-today A and unavailable C with nothing
        // today sort as B, A, C. Names are compared with String.compareTo, which is
        // case-sensitive.
        Collections.sort(beans, (lhs, rhs) -> {
                    final OffersBean lBean = (OffersBean)lhs;
                    final OffersBean rBean = (OffersBean)rhs;
                    boolean lAvail = AvailabilityUtil.isAvailable(current, lBean.waiter.availability);
                    boolean rAvail = AvailabilityUtil.isAvailable(current, rBean.waiter.availability);
                    if (lAvail && rAvail) {
                        return (lBean.waiter.firstName + " " +
                                lBean.waiter.lastName).compareTo(
                                rBean.waiter.firstName + " " +
                                        rBean.waiter.lastName);
                    } else if (!lAvail && !rAvail) {
                        Waiter.Availability lToday = AvailabilityUtil.isAvailableToday(current, lBean.waiter.availability);
                        Waiter.Availability rToday = AvailabilityUtil.isAvailableToday(current, rBean.waiter.availability);
                        if (lToday != null && rToday != null) {
                            return (lBean.waiter.firstName + " " +
                                    lBean.waiter.lastName).compareTo(
                                    rBean.waiter.firstName + " " +
                                            rBean.waiter.lastName);
                        } else if (lToday == null && rToday == null) {
                            return (lBean.waiter.firstName + " " +
                                    lBean.waiter.lastName).compareTo(
                                    rBean.waiter.firstName + " " +
                                            rBean.waiter.lastName);
                        } else if (lToday == null) {
                            return 1;
                        } else {
                            return -1;
                        }
                    } else if (lAvail) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
        );
        // The sorted beans become both the saved state and the list shown by the view.
        favoritedList.clear();
        favoritedList.addAll(beans);
        view.setFollowingList(favoritedList);
        view.showRefreshing(false);
    }

    /**
     * Looked-up restaurants replace the feed's copies but keep the feed's waiterList and
     * melroRoCount. An id missing from restMap leaves the feed restaurant in place.
     */
    private List<SearchItem> mergeRestaurantWaiters(List<SearchItem> searchItems, ArrayMap<Long, Restaurant> restMap) {
        // Beans are changed in place and the same list is returned, so the caller's searchItems is
        // what setRestaurants sorts.
        for (int i = 0, size = searchItems.size(); i < size; i++) {
            OffersBean bean = (OffersBean) searchItems.get(i);
            Restaurant ogRest = bean.restaurant;
            Restaurant dbRest = restMap.get(ogRest.id);
            if (dbRest != null) {
                dbRest.waiterList = ogRest.waiterList;
                dbRest.melroRoCount = ogRest.melroRoCount;
                bean.restaurant = dbRest;
            }
        }
        return searchItems;
    }

    @Override
    public void unfollowWaiter(SearchItem item, Waiter waiter) {
        data.unfollowWaiter(waiter.userId)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                            // The item is found by equality, and its former index is sent to the
                            // view so that only that row changes.
                            int position = favoritedList.indexOf(item);
                            favoritedList.remove(position);
                            view.onWaiterUnfollowed(position);
                        }
                )
                .onErrorReturn(throwable -> {
                            // Errors are only logged; the list, the view and the refresh spinner
                            // stay as they were.
                            Timber.e(throwable, throwable.getMessage());
                            return null;
                        }
                )
                .subscribe();
    }

    @Override
    public Restaurant getRestaurant(long restId) {
        // Reads straight through to the data source, with no caching in this presenter.
        return data.getRestaurant(restId);
    }

}
